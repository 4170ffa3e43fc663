/*
 * Turns ping, HTTP and timing probe results into one JSON report array. Each result becomes a
 * pair, {command, result}: the command says what was run and is tagged by cmd, and the result says
 * what came back. buildReportArray appends all ping entries, then all HTTP entries, then all
 * timing entries into one flat array. A JSONException from a put is printed and skipped, so an
 * object can end up holding only the fields put before the failure.
 */
package health.report.upload;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.health.report.http.HttpResult;
import app.core.health.report.ping.PingResult;
import app.core.health.report.timing.TimingResult;

/**
 * 组装报告json
 */
public class ReportJsonBuilder {

    /**
     * cmd is fixed to http, which marks the entry's kind within the mixed report array; the other
     * fields copy the probe's settings as returned.
     */
    public static JSONObject httpCommandJson(HttpResult httpResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "http");
            json.put("method", httpResult.getMethod());
            json.put("url", httpResult.getUrl());
            json.put("mock_size", httpResult.getMockSize());
            json.put("timeout", httpResult.getTimeout());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null, not an empty array, for a null or empty list. Each element becomes {command,
     * result}, and an element whose put fails is left out, so the array can be shorter than the
     * list.
     */
    public static JSONArray httpItemsToJson(List<HttpResult> httpResults) {
        if (httpResults == null || httpResults.size() <= 0) {
            return null;
        }
        JSONArray jArray = new JSONArray();
        for (HttpResult item : httpResults) {
            JSONObject command = httpCommandJson(item);
            JSONObject result = httpResultJson(item);
            JSONObject obj = new JSONObject();
            try {
                obj.put("command", command);
                obj.put("result", result);
                jArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * Records the outcome of one HTTP probe exactly as the getters return it, without rounding or
     * unit conversion.
     */
    public static JSONObject httpResultJson(HttpResult httpResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", httpResult.getStatus());
            json.put("status_code", httpResult.getStatusCode());
            json.put("exception", httpResult.getException());
            json.put("response_body_size", httpResult.getResponseBodySize());
            json.put("response_time", httpResult.getResponseTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * interval and timeout are multiplied by 1000 and truncated to int, so 0.2 becomes 200 and
     * 0.0015 becomes 1, not 2; the other fields are copied as returned.
     */
    public static JSONObject pingCommandJson(PingResult pingResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "ping");
            json.put("domain", pingResult.getDomain());
            json.put("count", pingResult.getCount());
            json.put("ttl", pingResult.getTtl());
            json.put("interval", (int) (pingResult.getInterval() * 1000));
            json.put("packet", pingResult.getPacket());
            json.put("timeout", (int) (pingResult.getTimeout() * 1000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses the same pairing and the same null-for-empty rule as httpItemsToJson.
     */
    public static JSONArray pingItemsToJson(List<PingResult> pingResults) {
        if (pingResults == null || pingResults.size() <= 0) {
            return null;
        }

        JSONArray jArray = new JSONArray();
        for (PingResult item : pingResults) {
            JSONObject command = pingCommandJson(item);
            JSONObject result = pingResultJson(item);
            JSONObject obj = new JSONObject();
            try {
                obj.put("command", command);
                obj.put("result", result);
                jArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * loss and the four round-trip figures are rounded half-up to two decimals as doubles, so an
     * avg_rtt of 12.3456 is stored as 12.35. A null exception leaves its key out, because
     * org.json's put removes the key for a null value.
     */
    public static JSONObject pingResultJson(PingResult pingResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", pingResult.getStatus());
            json.put("exception", pingResult.getException());
            json.put("resolve_ip", pingResult.getResolveIp());
            json.put("loss", FloatRounder.roundToTwo(pingResult.getLoss()));
            json.put("min_rtt", FloatRounder.roundToTwo(pingResult.getMinRtt()));
            json.put("max_rtt", FloatRounder.roundToTwo(pingResult.getMaxRtt()));
            json.put("avg_rtt", FloatRounder.roundToTwo(pingResult.getAvgRtt()));
            json.put("mdev_rtt", FloatRounder.roundToTwo(pingResult.getMdevRtt()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Flattens the three per-kind arrays into one, in ping, HTTP, timing order. A null or empty
     * list adds nothing, so the result is never null and is empty when all three lists are. Two
     * ping results and one timing result give three elements: ping, ping, timing.
     */
    public static JSONArray buildReportArray(List<PingResult> pingResults, List<HttpResult> httpResults, List<TimingResult> timingResults) {
        JSONArray data = new JSONArray();
        JSONArray pingArray;
        JSONArray httpArray;
        JSONArray timingArray;
        if (pingResults != null && pingResults.size() > 0) {
            pingArray = pingItemsToJson(pingResults);
            if (pingArray != null && pingArray.length() > 0) {
                for (int i = 0; i < pingArray.length(); i++) {
                    try {
                        // getJSONObject throws for an element that is not an object; that element
                        // is printed and skipped, and the loop goes on.
                        JSONObject obj = pingArray.getJSONObject(i);
                        if (obj != null) {
                            data.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (httpResults != null && httpResults.size() > 0) {
            httpArray = httpItemsToJson(httpResults);
            if (httpArray != null && httpArray.length() > 0) {
                for (int i = 0; i < httpArray.length(); i++) {
                    try {
                        JSONObject obj = httpArray.getJSONObject(i);
                        if (obj != null) {
                            data.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (timingResults != null && timingResults.size() > 0) {
            timingArray = timingItemsToJson(timingResults);
            if (timingArray != null && timingArray.length() > 0) {
                for (int i = 0; i < timingArray.length(); i++) {
                    try {
                        JSONObject obj = timingArray.getJSONObject(i);
                        if (obj != null) {
                            data.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * A timing probe's command records only its url and timeout.
     */
    public static JSONObject timingCommandJson(TimingResult timingResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "timing");
            json.put("url", timingResult.getUrl());
            json.put("timeout", timingResult.getTimeout());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses the same pairing and the same null-for-empty rule as the ping and HTTP versions.
     */
    public static JSONArray timingItemsToJson(List<TimingResult> timingResults) {
        if (timingResults == null || timingResults.size() <= 0) {
            return null;
        }
        JSONArray jArray = new JSONArray();
        for (TimingResult item : timingResults) {
            JSONObject command = timingCommandJson(item);
            JSONObject result = timingResultJson(item);
            JSONObject obj = new JSONObject();
            try {
                obj.put("command", command);
                obj.put("result", result);
                jArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * Holds the durations of each phase (DNS lookup, connect, secure connect, request, response)
     * plus the total, copied as returned without rounding.
     */
    public static JSONObject timingResultJson(TimingResult timingResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", timingResult.getStatus());
            json.put("exception", timingResult.getException());
            json.put("dns_lookup_time", timingResult.getDnsLookupTime());
            json.put("connect_time", timingResult.getConnectTime());
            json.put("secure_connect_time", timingResult.getSecureConnectTime());
            json.put("request_time", timingResult.getRequestTime());
            json.put("response_time", timingResult.getResponseTime());
            json.put("total_time", timingResult.getTotalTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
