/*
 * Sends feedback from the About page, reached through the Weilu tab, against the backend server.
 * An empty send must be refused with a toast that names the content field and must leave the page
 * open. A filled-in send must end with the success toast and the page closed.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.openFromWeilu;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Feedback from About. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Test
	public void emptyFeedbackIsRefusedAndAWrittenOneReachesTheServer() throws Exception {
		HomeActivity home = startHome();
		// openFromWeilu waits for both the Weilu page and About before the feedback row is
		// clicked.
		openFromWeilu(home, R.id.aboutButton, AboutFragment.class).getView().findViewById(R.id.feedbackLayout).performClick();
		FeedBackFragment feedback = await(() -> page(home, FeedBackFragment.class));
		feedback.getView().findViewById(R.id.sendButton).performClick();
		assertEquals(home.getString(R.string.input_null_error, home.getString(R.string.feed_back_content)),
				ShadowToast.getTextOfLatestToast());
		// The refusal must leave the page open, with nothing sent.
		assertNotNull(page(home, FeedBackFragment.class));

		feedback.suggestionEdit.setText("路况更新很及时");
		feedback.contactEdit.setText("13900000074");
		feedback.getView().findViewById(R.id.sendButton).performClick();
		String sent = home.getString(R.string.feed_back_send_success);
		// Sending is asynchronous, so the test waits for the success toast before checking that
		// the page has closed.
		await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, page(home, FeedBackFragment.class));
	}
}
