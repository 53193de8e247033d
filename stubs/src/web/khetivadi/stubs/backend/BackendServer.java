/*
 * Stands in for the app's web backend (the "/khetivadi/Api/<call>" and "/Api/<call>" services the
 * app posts to), which cannot be had here. A plain JDK HTTP server on 127.0.0.1 that answers each
 * call from an in-memory store loaded from stubs/data/backend.json (see BackendApi) and serves the
 * media files of stubs/data/media under /media/. The app is pointed at it with the system property
 * khetivadi.server (read by ApplicationClass.getRequestQueue()).
 */
package web.khetivadi.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class BackendServer {

	/** Data file and media folder, relative to the project folder (the working directory). */
	public static final File DATA_DIR=new File("stubs/data");

	private static HttpServer server;

	private BackendServer()
	{
	}

	/** Starts a fresh server with the data file's store on a free port; returns its base URL. */
	public static String start() throws IOException
	{
		return start(0);
	}

	/**
	 * Starts a fresh server (stopping one that runs) with the store as the data file has it, on
	 * 127.0.0.1:port (0 = any free port), and returns its base URL, e.g. "http://127.0.0.1:41234".
	 */
	public static synchronized String start(int port) throws IOException
	{
		stop();
		HttpServer httpServer=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String baseUrl="http://127.0.0.1:"+httpServer.getAddress().getPort();
		BackendApi api;
		try
		{
			api=new BackendApi(DATA_DIR, baseUrl+"/media/");
		}
		catch(Exception e)
		{
			httpServer.stop(0);
			throw new IOException("cannot load "+DATA_DIR, e);
		}
		httpServer.createContext("/", exchange -> handle(api, exchange));
		httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread=new Thread(r, "backend-stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		httpServer.start();
		server=httpServer;
		return baseUrl;
	}

	public static synchronized void stop()
	{
		if(server!=null)
		{
			server.stop(0);
			server=null;
		}
	}

	/** Runs the server on its own: optional argument = port (default 0, any free port). */
	public static void main(String[] args) throws IOException
	{
		System.out.println("Backend stand-in at "+start(args.length>0 ? Integer.parseInt(args[0]) : 0));
	}

	private static void handle(BackendApi api, HttpExchange exchange) throws IOException
	{
		try
		{
			String path=exchange.getRequestURI().getPath();
			if(path.startsWith("/media/"))
			{
				sendMedia(api.mediaFile(path.substring("/media/".length())), exchange);
				return;
			}
			String body=new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject answer=api.answer(path.substring(path.lastIndexOf('/')+1), body);
			send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
		finally
		{
			exchange.close();
		}
	}

	/** Whole file, with Content-Length and no content coding (the app's download progress needs both). */
	private static void sendMedia(File file, HttpExchange exchange) throws IOException
	{
		if(file==null)
		{
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name=file.getName();
		String type=name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		if(exchange.getRequestMethod().equals("HEAD"))
		{
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, bytes.length);
		try(OutputStream out=exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
