/*
 * Starts the whole program on a random port with the project directory pointed at the test
 * resources. It then fetches pages over HTTP and checks the rendered output for label text, for
 * which copy of a page wins, and for a 404.
 */
package it.belvafen.zk;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * Pages fetched from the running program, with the project directory at src/test/resources/zul, so
 * index.zul is here only on the classpath.
 */
@SpringBootTest( webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "belvafen.zk.zul-path=src/test/resources/zul" )
class BelvafenZkApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void indexShowsItsLabelWhateverTheLocale() {
        final HttpHeaders headers = new HttpHeaders();
        // de-DE is sent to show that the label does not depend on locale. The check matches the
        // value as it appears in the rendered output, not in the zul source.
        headers.set( HttpHeaders.ACCEPT_LANGUAGE, "de-DE" );
        final String body = rest.exchange( "/index.zul", HttpMethod.GET, new HttpEntity<>( headers ), String.class ).getBody();
        assertThat( body ).contains( "value:'Welcome to Belvafen'" );
    }

    @Test
    void projectDirectoryWinsOverWebInfAndClasspath() {
        // Only the project directory's copy of page.zul yields 'project', so this value shows that
        // copy was picked over the others.
        assertThat( rest.getForObject( "/page.zul", String.class )).contains( "value:'project'" );
    }

    @Test
    void missingPageIsNotFound() {
        // A .zul path with no file in any location must give exactly 404.
        assertThat( rest.getForEntity( "/missing.zul", String.class ).getStatusCode()).isEqualTo( HttpStatus.NOT_FOUND );
    }
}
