/*
 * Starts the program as the main test does, but with war-deployed set, so the project directory
 * given in zul-path must be ignored.
 */
package it.belvafen.zk;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Deployed as a war: the project directory is skipped, and WEB-INF/zul wins over the classpath.
 */
@SpringBootTest( webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = { "belvafen.zk.zul-path=src/test/resources/zul", "belvafen.zk.war-deployed=true" } )
class WarDeployedTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void webInfPageIsServedAndProjectDirectorySkipped() {
        // 'webinf' shows that the WEB-INF copy of page.zul was chosen even though the project
        // directory also has one.
        assertThat( rest.getForObject( "/page.zul", String.class )).contains( "value:'webinf'" );
    }
}
