/*
 * Turns a ZUL request path into a ZK page definition for one web app. It tries the resolved URL
 * first, then a chain of fallback locations. The project path and war-deployed flag come from
 * static properties, so init must run before any constructor. All three parse overloads take the
 * caller's extra object as the locator, or else the one PageDefinitions derives for the path.
 */
package org.zkoss.web.util.resource;

import it.belvafen.zk.BelvafenZkProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.InputStreamResource;
import org.zkoss.util.resource.Locator;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.metainfo.PageDefinition;
import org.zkoss.zk.ui.metainfo.PageDefinitions;
import org.zkoss.zk.ui.metainfo.Parser;

public class WebappContentLoader extends ResourceLoader<PageDefinition> {

    /**
     * Shared by every instance and read only in the constructors.
     */
    private static BelvafenZkProperties belvafenZkProperties;
    /**
     * Reference to the WebApp instance bound to this loader.
     */
    private final WebApp webApp;

    /**
     * Prefix added to each request path when pages are read straight from the project tree.
     */
    private final String projectPath;
    /**
     * When true, the project directory is skipped and pages come only from the web app or the
     * classpath.
     */
    private final boolean warDeployed;

    private WebappContentLoader( final WebApp wapp, final boolean warDeployed, final String projectPath ) {
        this.webApp = wapp;
        this.warDeployed = warDeployed;
        this.projectPath = projectPath;
    }

    private WebappContentLoader( final WebApp wapp, final boolean warDeployed ) {
        this( wapp, warDeployed, belvafenZkProperties.getZulPath());
    }

    /**
     * Initializes a loader with the web app instance to work with.
     */
    public WebappContentLoader( final WebApp wapp ) {
        this( wapp, belvafenZkProperties.isWarDeployed());
    }

    /**
     * Must be called before a loader is constructed, because the constructors dereference the
     * stored properties.
     */
    public static void init( final BelvafenZkProperties belvafenZkProperties ) {
        WebappContentLoader.belvafenZkProperties = belvafenZkProperties;
    }

    @Override
    public PageDefinition load( final ResourceInfo src ) throws Exception {
        PageDefinition pageDefinition = null;
        if ( src.url != null ) {
            pageDefinition = parse( src.path, src.url, src.extra );
        }
        if ( pageDefinition != null ) {
            return pageDefinition;
        }
        // Lookup order: project directory (when not deployed as war), webapp WEB-INF/zul, then classpath META-INF/zul
        org.springframework.core.io.Resource resource = null;
        if ( !warDeployed ) {
            resource = new FileSystemResource( this.projectPath + src.path );
        }
        // An InputStreamResource always reports that it exists, so once a stream is found, the
        // real-path step below is skipped.
        if ( resource == null || !resource.exists()) {
            final InputStream inputStream = webApp.getResourceAsStream( "WEB-INF/zul" + src.path );
            if ( inputStream != null ) {
                resource = new InputStreamResource( inputStream );
            }
        }
        // If the real path is null, a missing file resource stays in place, and parse turns it
        // into null.
        if ( resource == null || !resource.exists()) {
            final String realPath = webApp.getRealPath( "WEB-INF/zul" + src.path );
            if ( realPath != null ) {
                resource = new FileSystemResource( realPath );
            }
        }

        pageDefinition = parse( src.path, resource, src.extra );
        if ( pageDefinition != null ) {
            return pageDefinition;
        }
        // This is the last resort; if the classpath copy is missing too, null reaches the caller.
        return parse( src.path, new ClassPathResource( "/META-INF/zul" + src.path ), src.extra );
    }

    @Override
    protected PageDefinition parse( final String path, final File file, final Object extra ) throws Exception {
        final Locator locator = extra != null ? (Locator) extra : PageDefinitions.getLocator( webApp, path );
        return new Parser( webApp, locator ).parse( file, path );
    }

    @Override
    protected PageDefinition parse( final String path, final URL url, final Object extra ) throws Exception {
        final Locator locator = extra != null ? (Locator) extra : PageDefinitions.getLocator( webApp, path );
        return new Parser( webApp, locator ).parse( url, path );
    }

    private PageDefinition parse( final String path, final org.springframework.core.io.Resource resource, final Object extra ) throws Exception {
        final Locator locator = extra != null ? (Locator) extra : PageDefinitions.getLocator( webApp, path );
        if ( resource == null || !resource.exists()) {
            return null;
        }
        // The stream is closed after parsing and is always decoded as UTF-8.
        try ( Reader reader = new BufferedReader( new InputStreamReader( resource.getInputStream(), StandardCharsets.UTF_8 ))) {
            // The page type is the text after the last dot, so "/pages/home.zul" gives "zul".
            return new Parser( webApp, locator ).parse( reader, path.substring( path.lastIndexOf( '.' ) + 1 ));
        }
    }
}
