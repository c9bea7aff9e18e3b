/*
 * Runs the app's server-facing code against a local HTTP server started as a separate JVM process
 * from stubs/AppServer.java. startServer picks a free port, launches the process with a notice, a
 * frequency of 1 and a click-event value of true, and blocks until the process prints its first
 * line. stopServer kills the process after the last test. Before each test the app is pointed at
 * the server's URL. Some tests then point it at a missing path or at port 9 on loopback so that
 * requests fail.
 */
package com.zaldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.exception.BusinessException;
import com.zaldator.exception.BusinessStatus;
import com.zaldator.main.R;
import com.zaldator.service.ActivationCodeRecordService;
import com.zaldator.service.UserService;
import com.zaldator.util.DateUtil;
import com.zaldator.util.HttpClientUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Runs against stubs/AppServer.java, started as the README starts it, with a notice shown on every open.
 */
public class ServerSyncTest extends AppTestBase {

    private static Process server;

    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port. The socket is closed right away so that the server
        // process can bind that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The running JVM's own java launcher is used, and it can run a single source file
        // directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/AppServer.java", String.valueOf(port), "新版本已发布", "1", "true")
                .redirectErrorStream(true).start();
        // readLine blocks until the server prints its listening line, so no test sends a request
        // before the port is bound. redirectErrorStream means a startup error line would also end
        // the wait.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        serverUrl = "http://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void pointAtTheServer() {
        pointAt(serverUrl);
    }

    @Test
    public void aNewInstallGetsAnIdOnceLogsInAndContactUsShowsTheId() throws Exception {
        installAgreed();
        launchMain();
        // The server sync finishes after launchMain returns, so the test polls until the login
        // reply has stored both the user id and the click-event flag.
        waitFor(() -> user().getUserId() != null && "true".equals(user().getNoticeIsClickEvent()));
        String userId = user().getUserId();
        assertEquals("新版本已发布", user().getNotice());
        assertEquals(1, (int) user().getNoticeFrequency());
        // The server sends back the expire value it was posted, so this checks that the app's own
        // value survives the round trip.
        assertEquals("2022-11-11", DateUtil.toDateStr(user().getExpire(), DateUtil.PATTERN_TWO));

        ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contactUs.findViewById(R.id.siteTextView).performClick();
        UserIdActivity page = follow(contactUs);
        assertEquals(userId, ((TextView) page.findViewById(R.id.userIdTextView)).getText().toString());
    }

    @Test
    public void theServersNoticeShowsOnTheNextLaunchAndATapOpensTheVersionPage() throws Exception {
        installAgreed();
        launchMain();
        waitFor(() -> "true".equals(user().getNoticeIsClickEvent()));
        // The first launch stores the notice. The second launch shows it, and because the
        // click-event flag is true, a tap opens the version page.
        MainActivity main = launchMain();
        TextView notice = main.findViewById(R.id.noticeTextView);
        assertEquals("新版本已发布", notice.getText().toString());
        notice.performClick();
        assertEquals(VersionUpdateActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * Submits a code and polls the result page until its text is no longer the in-progress
     * message. idle drains the main looper on each poll so the background result can reach the
     * view.
     */
    private TextView activate(String code) throws Exception {
        ActivationCodeActivity page = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.activationCode)).setText(code);
        page.findViewById(R.id.commitButton).performClick();
        TextView result = ((BlankActivity) follow(page)).findViewById(R.id.resultTextView);
        waitFor(() -> {
            idle();
            return !result.getText().toString().equals("激活中...");
        });
        return result;
    }

    @Test
    public void activationShowsTheServersRefusalAnEmptyCodeAndAnUnreachableServer() throws Exception {
        installAgreed();
        TextView refused = activate("ABC-123");
        // The stub always answers code 1000 with this message, and the app shows it in red.
        assertEquals("该激活码不存在", refused.getText().toString());
        assertEquals(Color.RED, refused.getCurrentTextColor());
        assertEquals("请输入激活码！", activate("").getText().toString());
        pointAt("http://127.0.0.1:9");
        assertEquals("http请求异常！", activate("ABC-123").getText().toString());
    }

    @Test
    public void httpClientUtilTurnsAStatusOtherThan200AndAFailedRequestIntoTheirCodes() throws Exception {
        // A path with no server context answers with a non-200 status, which maps to HTTP_NON_200.
        assertEquals(BusinessStatus.HTTP_NON_200.getCode(),
                HttpClientUtil.sendPostJsonMap(serverUrl + "/missing", new HashMap<>()).getCode());
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "a b&c");
        assertEquals(BusinessStatus.HTTP_EXCEPTION.getCode(),
                HttpClientUtil.sendPostJsonStr("http://127.0.0.1:9/user/login", params, "{}").getCode());
        // FAILED can only come back if the request carrying the space-and-ampersand id reaches the
        // server, which answers code 201 for an unknown id. The same call against port 9 gives
        // HTTP_EXCEPTION.
        assertEquals(BusinessStatus.FAILED.getCode(),
                HttpClientUtil.sendPostJsonStr(serverUrl + "/user/login", params, "{}").getCode());
    }

    @Test
    public void anHttpErrorOnTheIdRequestOrLoginIsABusinessFailure() throws Exception {
        installAgreed();
        Callable<?>[] calls = {
                () -> UserService.getUserId(EyeSQLiteOpenHelper.getDb()),
                () -> UserService.login(EyeSQLiteOpenHelper.getDb()),
                () -> ActivationCodeRecordService.login(EyeSQLiteOpenHelper.getDb())};
        // With the base URL on a missing path, every call gets a non-200 reply and must throw
        // BusinessException. fail() catches any call that returns normally.
        pointAt(serverUrl + "/missing");
        for (Callable<?> call : calls) {
            try {
                call.call();
                fail();
            } catch (BusinessException expected) {
            }
        }
    }
}
