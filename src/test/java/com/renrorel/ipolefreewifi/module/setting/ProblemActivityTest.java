/*
 * Checks the feedback screen. Valid feedback reaches the server trimmed and tagged with the
 * logged-in mobile, while empty, too long or contactless input is stopped locally with its own
 * toast. submit fills both fields and clicks commit, and the server fixture's advice list records
 * what arrived.
 */
package com.renrorel.ipolefreewifi.module.setting;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.net.VolleyUtil;
import com.renrorel.ipolefreewifi.module.setting.activity.ProblemActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProblemActivityTest extends AppTestBase {

    private static void submit(ProblemActivity problem, String text, String contact) {
        ((EditText) problem.findViewById(R.id.problem_input_edit)).setText(text);
        ((EditText) problem.findViewById(R.id.problem_connect_edit)).setText(contact);
        problem.findViewById(R.id.problem_commit_button).performClick();
    }

    @Test
    public void feedbackIsStoredWithTheSavedMobile() {
        String mobile = SettingFragmentTest.newMobile();
        logIn(mobile, "secret1");
        submit(start(ProblemActivity.class), " The page loads slowly ", "me@example.com");
        waitForToast(R.string.problem_suceess_toast);
        // The newest entry is the last one in the list.
        List<JSONObject> advice = server.advice();
        JSONObject last = advice.get(advice.size() - 1);
        assertEquals(mobile, last.getString("mobile"));
        // Surrounding spaces are trimmed before sending.
        assertEquals("The page loads slowly", last.getString("content"));
        assertEquals("me@example.com", last.getString("contact"));
    }

    @Test
    public void invalidInputIsNotSentAndRefusedFeedbackToastsFailure() throws Exception {
        ProblemActivity problem = start(ProblemActivity.class);
        submit(problem, "   ", "me@example.com");
        waitForToast(R.string.problem_inputNull_toast);
        // 181 characters is one over the limit, while the 180 below passes the length check.
        submit(problem, "x".repeat(181), "me@example.com");
        waitForToast(R.string.problem_length_toast);
        submit(problem, "x".repeat(180), "  ");
        waitForToast(R.string.problem_connectNull_toast);
        // A request queue that was never created shows that none of the three invalid submits went
        // out.
        assertNull(getStatic(VolleyUtil.class, "requestQueue"));

        // The server refuses this submit, so the failure toast shows and the stored count is
        // unchanged.
        int stored = server.advice().size();
        submit(problem, "x".repeat(180), "me@example.com");
        waitForToast(R.string.problem_faild_toast);
        assertEquals(stored, server.advice().size());
    }
}
