/*
 * Tests reachability by sending one GET with a 5-second timeout and records the outcome in
 * GameData.online. Any HTTP response, whatever its status code, counts as online and calls the
 * empty onConnected hook. A failure sets offline through the render thread, and a cancelled
 * request leaves the flag unchanged.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpStatus;

public class NetworkChecker {

    private static NetworkChecker instance;
    private NetworkChecker() {}
    /**
     * Creates the single instance lazily; synchronized so concurrent first calls share one object.
     */
    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    GameData state = GameData.getInstance();
    GameUtils utils = GameUtils.getInstance();

    public void checkNetworkStatus() {
        utils.log("NetworkStatus" + "...getStatus");
        HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
        httpRequest.setTimeOut(5000);
        httpRequest.setUrl("https://www.google.com");
        Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
            @Override
            public void handleHttpResponse(HttpResponse httpResponse) {
                HttpStatus status = httpResponse.getStatus();
                utils.log("NetworkStatus" + " StatusCode() " + status.getStatusCode());
                // This runs on the network callback thread, unlike the failure path, which posts
                // its update to the render thread.
                state.online = true;
                onConnected();
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        utils.log("NetworkStatus" + " failed");
                        state.online = false;
                    }
                });
            }

            @Override
            public void cancelled() {

            }
        });

    }

    /**
     * Called right after online is set to true, on the same response thread.
     */
    public void onConnected() {
    }
}
