/*
 * Part of the Facebook stand-in (stubs/): answers Graph API paths from a JSON data file,
 * stubs/graph.json unless the system property facebook.graph names another. The file is read at
 * each request, and an RSVP post is written back to it. Its shape: {"me": id, "users": [...],
 * "events": [...], "places": [...], "checkins": [...]} (README).
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Graph {

    private Graph() {
    }

    /** One answer: its HTTP code, a redirect's Location (or null) and the body text. */
    private static final class Answer {
        final int code;
        final String location;
        final Object body;

        Answer(int code, String location, Object body) {
            this.code = code;
            this.location = location;
            this.body = body;
        }
    }

    private static String dataFile() {
        return System.getProperty("facebook.graph", "stubs/graph.json");
    }

    private static JSONObject load() throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile())),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Malformed Graph data: " + e.getMessage());
        }
    }

    static synchronized String signedInUser() throws IOException {
        JSONObject data = load();
        String me = data.optString("me", null);
        try {
            return me != null && find(data, "users", me) != null ? me : null;
        } catch (JSONException e) {
            throw new IOException("Malformed Graph data: " + e.getMessage());
        }
    }

    static synchronized String answer(String path, Bundle params, String method) throws IOException {
        JSONObject data = load();
        try {
            String batch = params == null ? null : params.getString("batch");
            if (batch != null) {
                JSONArray requests = new JSONArray(batch);
                JSONArray answers = new JSONArray();
                for (int i = 0; i < requests.length(); i++) {
                    JSONObject request = requests.getJSONObject(i);
                    Answer a = answer(data, request.getString("relative_url"),
                            request.optString("method", "GET"));
                    JSONArray headers = new JSONArray().put(header("Content-Type",
                            "text/javascript; charset=UTF-8"));
                    if (a.location != null) {
                        headers.put(header("Location", a.location));
                    }
                    answers.put(new JSONObject().put("code", a.code).put("headers", headers)
                            .put("body", a.body));
                }
                return answers.toString();
            }
            if (params != null && params.getString("method") != null) {
                method = params.getString("method");
            }
            return String.valueOf(answer(data, path, method).body);
        } catch (JSONException e) {
            throw new IOException("Malformed Graph data: " + e.getMessage());
        }
    }

    private static Answer answer(JSONObject data, String url, String method)
            throws JSONException, IOException {
        Map<String, String> args = new HashMap<String, String>();
        int q = url.indexOf('?');
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    args.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            url = url.substring(0, q);
        }
        String[] parts = url.replaceAll("^/+|/+$", "").split("/");
        String id = "me".equals(parts[0]) ? data.optString("me") : parts[0];
        String edge = parts.length == 2 ? parts[1] : null;
        // The fields argument only trims a user's events and, on attendee lists, decides whether
        // gender and birthday appear; the Graph API applies fields to every node and edge it
        // answers.
        String fields = args.containsKey("fields") ? args.get("fields") : "";
        JSONObject me = find(data, "users", data.optString("me"));

        if (parts.length > 2) {
            return error("Unknown path components: " + url);
        }
        JSONObject event = find(data, "events", id);
        if ("POST".equalsIgnoreCase(method)) {
            String status = "attending".equals(edge) ? "attending" : "maybe".equals(edge)
                    ? "unsure" : "declined".equals(edge) ? "declined" : null;
            if (event == null || status == null || me == null) {
                return error("Unsupported post request.");
            }
            if (!event.has("rsvp")) {
                event.put("rsvp", new JSONObject());
            }
            event.getJSONObject("rsvp").put(me.getString("id"), status);
            Files.write(Paths.get(dataFile()), data.toString(2).getBytes(StandardCharsets.UTF_8));
            return new Answer(200, null, "true");
        }
        if ("search".equals(id) && edge == null) {
            JSONArray found = new JSONArray();
            if ("checkin".equals(args.get("type")) && me != null) {
                JSONArray friends = me.optJSONArray("friends");
                JSONArray checkins = data.optJSONArray("checkins");
                for (int i = 0; checkins != null && i < checkins.length(); i++) {
                    String from = checkins.getJSONObject(i).getString("from");
                    if (from.equals(me.getString("id")) || contains(friends, from)) {
                        found.put(checkin(data, checkins.getJSONObject(i)));
                    }
                }
            } else if ("place".equals(args.get("type"))) {
                // Every stored place is returned, whatever the query. The Graph API's place search
                // narrows its results by the request's center, distance and query text, and none
                // of these are read here.
                JSONArray places = data.optJSONArray("places");
                for (int i = 0; places != null && i < places.length(); i++) {
                    found.put(place(places.getJSONObject(i)));
                }
            } else {
                return error("Unsupported search type.");
            }
            return list(found);
        }
        JSONObject user = find(data, "users", id);
        if (user != null) {
            JSONArray found = new JSONArray();
            if (edge == null) {
                return new Answer(200, null, user(user, true).toString());
            } else if (edge.equals("friends")) {
                JSONArray friends = user.optJSONArray("friends");
                for (int i = 0; friends != null && i < friends.length(); i++) {
                    JSONObject friend = find(data, "users", friends.getString(i));
                    if (friend != null) {
                        found.put(user(friend, true));
                    }
                }
            } else if (edge.equals("events")) {
                JSONArray events = data.optJSONArray("events");
                for (int i = 0; events != null && i < events.length(); i++) {
                    JSONObject rsvp = events.getJSONObject(i).optJSONObject("rsvp");
                    if (rsvp != null && rsvp.has(id)) {
                        found.put(only(event(events.getJSONObject(i)).put("rsvp_status",
                                rsvp.get(id)), fields));
                    }
                }
            } else if (edge.equals("checkins")) {
                JSONArray checkins = data.optJSONArray("checkins");
                for (int i = 0; checkins != null && i < checkins.length(); i++) {
                    if (id.equals(checkins.getJSONObject(i).getString("from"))) {
                        found.put(checkin(data, checkins.getJSONObject(i)));
                    }
                }
            } else if (edge.equals("picture")) {
                return new Answer(302, user.optString("picture"), JSONObject.NULL);
            } else {
                return error("Unknown edge: " + edge);
            }
            return list(found);
        }
        if (event != null) {
            JSONArray found = new JSONArray();
            if (edge == null) {
                return new Answer(200, null, event(event).toString());
            } else if (edge.equals("attending") || edge.equals("maybe")) {
                String status = edge.equals("maybe") ? "unsure" : edge;
                JSONObject rsvp = event.optJSONObject("rsvp");
                JSONArray names = rsvp == null ? null : rsvp.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    JSONObject attendee = find(data, "users", names.getString(i));
                    if (attendee != null && status.equals(rsvp.getString(names.getString(i)))) {
                        found.put(user(attendee, fields.contains("gender")));
                    }
                }
            } else if (edge.equals("feed")) {
                JSONArray feed = event.optJSONArray("feed");
                int limit = args.containsKey("limit") ? Integer.parseInt(args.get("limit"))
                        : Integer.MAX_VALUE;
                for (int i = 0; feed != null && i < feed.length() && i < limit; i++) {
                    JSONObject post = feed.getJSONObject(i);
                    found.put(new JSONObject().put("id", id + "_" + (i + 1))
                            .put("from", from(data, post.getString("from")))
                            .put("message", post.getString("message")));
                }
            } else {
                return error("Unknown edge: " + edge);
            }
            return list(found);
        }
        JSONObject checkin = find(data, "checkins", id);
        if (checkin != null && edge == null) {
            return new Answer(200, null, checkin(data, checkin).toString());
        }
        JSONObject place = find(data, "places", id);
        if (place != null && edge == null) {
            return new Answer(200, null, place(place).put("checkins",
                    place.optInt("checkins")).toString());
        }
        return error("Unknown path: " + url);
    }

    private static JSONObject find(JSONObject data, String kind, String id) throws JSONException {
        JSONArray all = data.optJSONArray(kind);
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray ids, String id) throws JSONException {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject header(String name, String value) throws JSONException {
        return new JSONObject().put("name", name).put("value", value);
    }

    /**
     * Lists carry only "data". The Graph API adds a paging object when more results follow,
     * whereas here a feed limit simply cuts the list.
     */
    private static Answer list(JSONArray found) throws JSONException {
        return new Answer(200, null, new JSONObject().put("data", found).toString());
    }

    private static Answer error(String message) throws JSONException {
        return new Answer(400, null, new JSONObject().put("error", new JSONObject()
                .put("message", message).put("type", "GraphMethodException").put("code", 100))
                .toString());
    }

    private static JSONObject user(JSONObject user, boolean details) throws JSONException {
        JSONObject answer = new JSONObject().put("id", user.getString("id"))
                .put("name", user.getString("name"));
        if (details) {
            answer.put("gender", user.opt("gender")).put("birthday", user.opt("birthday"));
        }
        return answer;
    }

    private static JSONObject from(JSONObject data, String userId) throws JSONException {
        JSONObject user = find(data, "users", userId);
        return new JSONObject().put("id", userId).put("name", user == null ? "" : user
                .getString("name"));
    }

    private static JSONObject event(JSONObject event) throws JSONException {
        JSONObject answer = new JSONObject();
        for (String key : new String[] { "id", "name", "description", "location", "start_time",
                "end_time" }) {
            answer.put(key, event.opt(key));
        }
        return answer;
    }

    /** Keeps the id and the fields that a request names, as the Graph does; all without a list. */
    private static JSONObject only(JSONObject answer, String fields) throws JSONException {
        if (fields.isEmpty()) {
            return answer;
        }
        JSONObject kept = new JSONObject().put("id", answer.get("id"));
        for (String field : fields.split(",")) {
            kept.putOpt(field, answer.opt(field));
        }
        return kept;
    }

    /** The Graph's answer to any request made without a valid access token. */
    static String refused() {
        return "{\"error\":{\"message\":\"Error validating access token.\","
                + "\"type\":\"OAuthException\",\"code\":190}}";
    }

    private static JSONObject place(JSONObject place) throws JSONException {
        return new JSONObject().put("id", place.getString("id")).put("name", place.getString("name"))
                .put("location", new JSONObject().put("latitude", place.get("latitude"))
                        .put("longitude", place.get("longitude")));
    }

    private static JSONObject checkin(JSONObject data, JSONObject checkin) throws JSONException {
        JSONObject place = find(data, "places", checkin.getString("place"));
        JSONArray likes = new JSONArray();
        JSONArray likers = checkin.optJSONArray("likes");
        for (int i = 0; likers != null && i < likers.length(); i++) {
            likes.put(from(data, likers.getString(i)));
        }
        return new JSONObject().put("id", checkin.getString("id"))
                .put("from", from(data, checkin.getString("from")))
                .put("place", place == null ? new JSONObject() : place(place))
                .put("created_time", checkin.getString("created_time"))
                .put("likes", new JSONObject().put("data", likes));
    }
}
