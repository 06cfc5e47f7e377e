/*
 * Boots the Spring application and wires ZK into it. The constructor hands the bound settings to
 * the page loader, then selects that loader and a label locator. The three beans map ZK's page
 * servlet, its update servlet and its session listener into the embedded container.
 */
package it.belvafen.zk;

import it.belvafen.zk.utils.SpringLabelLocator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.zkoss.lang.Library;
import org.zkoss.util.resource.Labels;
import org.zkoss.web.util.resource.WebappContentLoader;
import org.zkoss.zk.au.http.DHtmlUpdateServlet;
import org.zkoss.zk.ui.http.DHtmlLayoutServlet;
import org.zkoss.zk.ui.http.HttpSessionListener;

/**
 * Starts the program: ZK's servlets, its page loader and its labels, configured by BelvafenZkProperties.
 */
@SpringBootApplication
@EnableConfigurationProperties( BelvafenZkProperties.class )
public class BelvafenZkApplication {

    public BelvafenZkApplication( final BelvafenZkProperties belvafenZkProperties ) {
        // ZK is given only the loader's class name on the next line, so the settings have to reach
        // the loader through this static call first.
        WebappContentLoader.init( belvafenZkProperties );
        Library.setProperty( "org.zkoss.zk.ui.metainfo.page.Loader.class", WebappContentLoader.class.getName());
        // Label lookups then go through this locator, and the tests expect index.zul's label
        // whatever Accept-Language is sent.
        Labels.register( new SpringLabelLocator());
    }

    public static void main( final String[] args ) {
        SpringApplication.run( BelvafenZkApplication.class, args );
    }

    @Bean
    public ServletRegistrationBean<DHtmlLayoutServlet> dHtmlLayoutServlet() {
        // Every path ending in .zul is rendered by this servlet. update-uri tells the rendered
        // pages to send their updates to /zkau, which must stay equal to the prefix mapped at the
        // update servlet below.
        final ServletRegistrationBean<DHtmlLayoutServlet> registration = new ServletRegistrationBean<>( new DHtmlLayoutServlet(), "*.zul" );
        registration.addInitParameter( "update-uri", "/zkau" );
        return registration;
    }

    @Bean
    public ServletRegistrationBean<DHtmlUpdateServlet> dHtmlUpdateServlet() {
        return new ServletRegistrationBean<>( new DHtmlUpdateServlet(), "/zkau/*" );
    }

    @Bean
    public ServletListenerRegistrationBean<HttpSessionListener> httpSessionListener() {
        // Registers ZK's session listener, so ZK is told of sessions that the container creates
        // and destroys.
        return new ServletListenerRegistrationBean<>( new HttpSessionListener());
    }
}
