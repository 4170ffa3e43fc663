/*
 * Uploads one report as a JSON POST, then passes the results to UploadFinisher.onFinished once the
 * upload succeeds or the retries run out. send builds the request and runs it through the shared
 * HttpClient. A non-200 status or an error goes back through upload, which retries through
 * retryOrSend while retryCount is below maxRetries. retryCount is static and shared, and it also
 * picks the host, so each attempt targets the next entry of hosts. Only resetAndSend sets it back
 * to 0.
 */
package health.report.upload;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

import app.core.health.report.device.DeviceIdProvider;
import app.core.health.report.http.HttpResult;
import app.core.health.report.ping.PingResult;
import app.core.health.report.timing.TimingResult;
import app.core.httpclient.HttpClient;
import app.core.httpclient.RequestFactory;
import app.core.httpclient.ResponseCallback;
import app.core.httpclient.call.Call;
import app.core.httpclient.request.Request;
import app.core.httpclient.response.Response;

/**
 * 上传探网数据
 */
public class ReportUploader {

    /**
     * Started through resetAndSend, a report is sent at most three times, to hosts 0, 1 and 2: the
     * first send and two retries.
     */
    public static int maxRetries = 2;
    public static int retryCount = 0;
    public static String uploadPath = "/ins";
    public static HttpClient httpClient = HttpClient.getInstance();
    public static LinkedList<String> hosts = new LinkedList<>();

    static {
        hosts.add("collector.example");
        hosts.add("203.0.113.20");
        hosts.add("203.0.113.216");
    }

    public static void upload(Context context, int reportId, List<PingResult> pingResults, List<HttpResult> httpResults, List<TimingResult> timingResults) {
        retryOrSend(context, reportId, pingResults, httpResults, timingResults);
    }

    public static void sendNow(List<PingResult> pingResults, List<HttpResult> httpResults, List<TimingResult> timingResults) {
        sendDirect(pingResults, httpResults, timingResults);
    }

    /**
     * Puts the given hosts ahead of the existing ones and keeps their order: calling addFirst from
     * the last element to the first turns [a, b] plus existing [x] into [a, b, x].
     */
    public static void addHostsFirst(LinkedList<String> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return;
        }
        int hostSize = hosts.size();
        for (int i = hostSize - 1; i >= 0; i--) {
            ReportUploader.hosts.addFirst(hosts.get(i));
        }
    }

    public static String buildUrl() {
        String url;

        if (hosts == null && hosts.size() == 0) {
            return null;
        }

        // 重试次数作为主机下标，超出范围时使用第一个主机
        int hostCount = hosts.size();
        if (hostCount >= retryCount + 1) {
            url = String.format("http://%s", hosts.get(retryCount));
        } else {
            url = String.format("http://%s", hosts.get(0));
        }

        return url;
    }

    public static void sendDirect(List<PingResult> pingResults, List<HttpResult> httpResults, List<TimingResult> timingResults) {
        UploadFinisher.onFinished(pingResults, httpResults, timingResults);
    }

    /**
     * The counter is checked and incremented before sending, so the attempt goes to the next host;
     * once retryCount reaches maxRetries, the results go to UploadFinisher with no further
     * request.
     */
    public static void retryOrSend(Context context, int reportId, List<PingResult> pingResults, List<HttpResult> httpResults, List<TimingResult> timingResults) {
        if (retryCount < maxRetries) {
            retryCount++;
            DebugLog.log("重新上传数据");
            send(context, reportId, pingResults, httpResults, timingResults);
        } else {
            sendDirect(pingResults, httpResults, timingResults);
        }
    }

    /**
     * reportId, the device id and a millisecond timestamp go into the request params, and the
     * report JSON goes into the body. The callbacks capture the same lists, so a retry resends
     * identical data.
     */
    public static void send(Context context, final int reportId, final List<PingResult> pingResults, final List<HttpResult> httpResults, final List<TimingResult> timingResults) {
        JSONArray jarray = ReportJsonBuilder.buildReportArray(pingResults, httpResults, timingResults);
        if (jarray != null) {
            DebugLog.log("上传的数据:" + jarray.toString());
        }
        String device = DeviceIdProvider.getDeviceId(context);
        Request.RequestBuilder reqBuilder = RequestFactory.newPostRequest();
        reqBuilder.url(buildUrl())
                .path(uploadPath)
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .userAgent("health-plugin/1.0.1 " + Request.userAgent)
                .param("id", String.valueOf(reportId))
                .param("device", device)
                .param("timestamp", String.valueOf(System.currentTimeMillis()))
                .body(jarray.toString());
        Request req = reqBuilder.build();
        DebugLog.log("开始上传数据");
        httpClient.execute(new Call(req, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                int code = response.getStatusCode();
                // Any status other than 200, including other 2xx codes, counts as a failure and
                // leads to a retry.
                if (code != 200) {
                    DebugLog.log("上传数据失败，状态码:" + response.getStatusCode());
                    ReportUploader.upload(context, reportId, pingResults, httpResults, timingResults);
                } else {
                    DebugLog.log("上传数据成功");
                    ReportUploader.sendNow(pingResults, httpResults, timingResults);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.log("上传数据出错：" + e.getClass().getSimpleName());
                ReportUploader.upload(context, reportId, pingResults, httpResults, timingResults);
            }
        }));
    }

    /**
     * Starts a new report: setting retryCount to zero makes the first attempt use the first host
     * and gives the full retry budget.
     */
    public static void resetAndSend(Context context, int reportId, List<PingResult> pingResults, List<HttpResult> httpResults, List<TimingResult> timingResults) {
        retryCount = 0;
        send(context, reportId, pingResults, httpResults, timingResults);
    }
}
