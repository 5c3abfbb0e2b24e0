/* Stand-in server part (not part of the program): the consent services (vendor list, configuration, geolocation, consent log, daily-active log, time). */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

final class ConsentService {

    private ConsentService() {
    }

    static void register(HttpServer server, JSONObject store) {
    }
}
