/*
 * Builds the page loader directly against the running web app. It checks that a page found only on
 * the classpath still loads when the container cannot map paths to files.
 */
package org.zkoss.web.util.resource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import it.belvafen.zk.BelvafenZkApplication;

import jakarta.servlet.ServletContext;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.http.WebManager;

/**
 * Deployed as a packaged war, where the container gives no real path: the lookup still reaches the classpath.
 */
@SpringBootTest( classes = BelvafenZkApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "belvafen.zk.war-deployed=true" )
class WebappContentLoaderTest {

    @Autowired
    private ServletContext servletContext;

    @Test
    void classpathPageLoadsWithoutRealPath() throws Exception {
        // The real WebApp is wrapped in a spy so that getRealPath returns null for every path, as
        // in a packaged war, while all other calls still reach the real app.
        final WebApp webApp = spy( WebManager.getWebApp( servletContext ));
        doReturn( null ).when( webApp ).getRealPath( anyString());
        // The ResourceInfo carries the page path /index.zul. A non-null result is the only check,
        // so the page's content is not inspected.
        assertThat( new WebappContentLoader( webApp ).load( new ResourceInfo( "/index.zul", new File( "index.zul" ), null ))).isNotNull();
    }
}
