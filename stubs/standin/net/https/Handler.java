// Stand-in for the network path to the outside services the served SDKs call over https (Giphy's API, AWS Cognito
// and S3), which the GIPHY and AWS SDKs reach at fixed https hosts and ports. With -Djava.protocol.handler.pkgs=standin.net
// the JDK opens https URLs through this handler: those hosts go to the stand-in server (system property
// alvivik.api.base) over plain http, under /giphy and /aws/<host>; any other https host is unreachable, as offline.
package standin.net.https;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.Locale;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return openConnection(url, Proxy.NO_PROXY);
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        String host = url.getHost().toLowerCase(Locale.ROOT);
        String base = System.getProperty("alvivik.api.base");
        String prefix = host.equals("api.giphy.com") ? "/giphy" : host.endsWith(".amazonaws.com") ? "/aws/" + host : null;
        if (base == null || prefix == null) throw new UnknownHostException(host + " (only the stand-in server is reachable)");
        return new URL(base + prefix + url.getFile()).openConnection(proxy);
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }
}
