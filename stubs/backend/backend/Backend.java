// Stand-in for the app's backend (ps.php, chat.php), which is not in this repository.
// Run on its own: java stubs/backend/backend/Backend.java PORT [LOG]. It records every form POST it
// gets, its path and decoded fields, on standard output and appended to LOG (backend-posts.log), and answers 200.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class Backend
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "backend-posts.log"));
    }

    public static HttpServer start(int port, Path log) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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
