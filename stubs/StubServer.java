// Stand-in for the stream server that AppConfig.getServerUrl() names, which can't be had here:
// GET serves the files of a folder (query strings ignored), POST appends its body to posts.txt there.
// Run: java stubs/StubServer.java PORT FOLDER (the sample data is stubs/data, its URLs on 127.0.0.1:8000)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new byte[0];
                int status = 200;
                if (exchange.getRequestMethod().equals("POST")) {
                    InputStream in = exchange.getRequestBody();
                    OutputStream out = new FileOutputStream(new File(folder, "posts.txt"), true);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.write('\n');
                    out.close();
                } else {
                    File file = new File(folder, exchange.getRequestURI().getPath());
                    if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                        body = Files.readAllBytes(file.toPath());
                    } else {
                        status = 404;
                    }
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + args[0]);
    }
}
