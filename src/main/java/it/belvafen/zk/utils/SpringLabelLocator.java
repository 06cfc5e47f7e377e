/*
 * Supplies ZK's label lookup with a single classpath properties file, by default
 * messages.properties. The same URL is returned whatever locale is requested.
 */
package it.belvafen.zk.utils;

import java.net.URL;
import java.util.Locale;

import org.springframework.core.io.ClassPathResource;
import org.zkoss.util.resource.LabelLocator;

public class SpringLabelLocator implements LabelLocator {

    private final String basename;

    public SpringLabelLocator() {
        this ( "messages.properties");
    }

    public SpringLabelLocator(String basename) {
        this.basename = basename;
    }

    @Override
    public URL locate ( Locale locale) throws Exception {
        return new ClassPathResource(basename).getURL();
    }
}
