// Stand-in for the app's backend (ps.php, chat.php), which is not in this repository. Run on its own:
// java stubs/backend/backend/Backend.java PORT [LOG]. It serves HTTPS as www.backend.example (key in backend.p12),
// records every form POST, its path and decoded fields, on standard output and in LOG (backend-posts.log); answers 200.
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend
{
    public static void main(String[] args) throws Exception
    {
        start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "backend-posts.log"));
    }

    public static HttpsServer start(int port, Path log) throws Exception
    {
        char[] password = "backend".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX");
        keys.init(KeyStore.getInstance(new File("stubs/backend/backend.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange ->
        {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder record = new StringBuilder(exchange.getRequestURI().getPath());
            for (String pair : body.split("&"))
            {
                record.append(' ').append(URLDecoder.decode(pair, StandardCharsets.UTF_8));
            }
            System.out.println(record);
            Files.writeString(log, record + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
