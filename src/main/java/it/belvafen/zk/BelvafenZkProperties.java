package it.belvafen.zk;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The program's settings, under the prefix belvafen.zk.
 */
@ConfigurationProperties( prefix = "belvafen.zk" )
public class BelvafenZkProperties {

    /**
     * The project directory that page paths such as /index.zul are appended to, with no separator added.
     */
    private String zulPath;
    /**
     * When true, the project directory is skipped.
     */
    private boolean warDeployed;

    public String getZulPath() {
        return zulPath;
    }

    public void setZulPath( final String zulPath ) {
        this.zulPath = zulPath;
    }

    public boolean isWarDeployed() {
        return warDeployed;
    }

    public void setWarDeployed( final boolean warDeployed ) {
        this.warDeployed = warDeployed;
    }
}
