/*
 * Runs PushService under Robolectric without letting its timer drive it. createService gives the
 * service a daemon Timer before onCreate and pulls the scheduled TimerTask out by reflection;
 * runTicks then calls that task's run directly and idles the main looper. setUp turns on all four
 * ContextConfigure push switches, and some tests turn off the network poll they do not use.
 * Notices are read from the shadow NotificationManager, which must hold exactly one when
 * notification() is called.
 */
package com.sg.melvono.fish3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.sg.melvono.game.Fish3Start;
import com.sg.melvono.util.ContextConfigure;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.Bulletin;
import standin.StandInServer;

/** The push notices: PushService driven tick by tick through its own timer task. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<PushService> controller;
	private TimerTask tick;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		ContextConfigure.isMyPush = true;
		ContextConfigure.isCoinPush = true;
		ContextConfigure.isOffLinePush = true;
		ContextConfigure.isNetWorkPush = true;
	}

	@Test
	public void receiverStartsServiceOnBootAndWhenServiceClosesUnlessSwitchedOff() throws Exception {
		// The boot broadcast reaches the receiver, which starts PushService; nextStartedService
		// reads that start from the shadow application.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(PushService.class.getName(), nextStartedService());

		createService().destroy(); // broadcasts ACTION_SERVICECLOSE
		assertEquals(PushService.class.getName(), nextStartedService());

		// With isMyPush off, the same close broadcast starts nothing.
		ContextConfigure.isMyPush = false;
		app.sendBroadcast(new Intent(PushService.ACTION_SERVICECLOSE));
		assertNull(nextStartedService());
	}

	@Test
	public void bulletinWithNewOidIsPostedOnceAndUnreachableServerGivesNull() throws Exception {
		Bulletin.clear();
		// Of the two published bulletins, only the one titled Weekend is posted.
		Bulletin.publish(30, "Old", "Seen before", 6);
		Bulletin.publish(30, "Weekend", "Double coins all weekend", 7);
		createService();
		runTicks(60); // the 600 s poll
		Notification notice = notification();
		assertEquals("Weekend", shadowOf(notice).getContentTitle());
		assertEquals("Double coins all weekend", shadowOf(notice).getContentText());

		notifications().cancelAll();
		runTicks(60); // the same oid again
		// A poll that returns the same bulletin again posts nothing, so the notice is shown only
		// once.
		assertEquals(0, shadowOf(notifications()).size());
		Bulletin.clear();
		runTicks(60); // []
		assertEquals(0, shadowOf(notifications()).size());

		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The closed port leaves nothing listening, and HttpPost.httpPost then returns null.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			assertNull(HttpPost.httpPost());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void countdownFromTheGameEndsInOneRefillNoticeButNoneWhilePlaying() throws Exception {
		ContextConfigure.isNetWorkPush = false;
		PushService service = createService().get();
		// The shadow hands any bind to PushService this created instance's binder, so a bind from
		// the game reaches this service, not a new one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				service.onBind(null));
		Fish3 fish3 = Fish3Start.launch();

		fish3.postSysaddTime("20");
		shadowOf(Looper.getMainLooper()).idle();
		runTicks(3);
		// After three ticks, the countdown the game sent has produced the refill notice; the next
		// three ticks post nothing more.
		assertEquals("免费领取奖励", shadowOf(notification()).getContentTitle());
		notifications().cancelAll();
		runTicks(3);
		assertEquals(0, shadowOf(notifications()).size());

		fish3.postSysaddTime("20");
		shadowOf(Looper.getMainLooper()).idle();
		runTicks(1);
		// Reporting that the game is being played before the ticks run the countdown out keeps the
		// notice from being posted.
		fish3.postIsGaming("true");
		shadowOf(Looper.getMainLooper()).idle();
		runTicks(3);
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void offlineFor48HoursPostsNoticeAt21() throws Exception {
		ContextConfigure.isNetWorkPush = false;
		// as a service that counted 48 h less 10 s offline before it was recreated left it
		app.getSharedPreferences("SP", Context.MODE_PRIVATE).edit()
				.putInt("offLineTime", PushService.INTERVAL_OFFLINE - 10).putBoolean("IsGaming", false).commit();
		// offLineTime starts 10 s short of INTERVAL_OFFLINE, so a single tick reaches the limit.
		createService();
		// At 20:59 the reached limit still posts nothing; only the tick at 21:00 posts the notice
		// titled with GAME_NAME.
		setClock(20, 59);
		runTicks(1);
		assertEquals(0, shadowOf(notifications()).size());
		setClock(21, 0);
		runTicks(1);
		assertEquals(ContextConfigure.GAME_NAME, shadowOf(notification()).getContentTitle());
		assertEquals("好久没来了，快回来看看吧。", shadowOf(notification()).getContentText());
	}

	/** Creates the service with its real timer kept from starting, and takes its timer task. */
	private ServiceController<PushService> createService() throws Exception {
		controller = Robolectric.buildService(PushService.class);
		controller.get().timer = new Timer(true);
		controller.create();
		// task is a private field, so it is read by reflection after create has set it.
		Field task = PushService.class.getDeclaredField("task");
		task.setAccessible(true);
		tick = (TimerTask) task.get(controller.get());
		return controller;
	}

	/** Runs the timer task n times (10 s each) and handles what it sent. */
	private void runTicks(int n) {
		for (int i = 0; i < n; i++) {
			tick.run();
		}
		// Idling once after all the ticks runs whatever the ticks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStartedService() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Gives null when no start is queued, and the service class name otherwise; each call
		// consumes one started intent.
		return started == null ? null : started.getComponent().getClassName();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification notification() {
		ShadowNotificationManager shadow = shadowOf(notifications());
		assertEquals(1, shadow.size());
		// Looks up the notice with id 1 after checking that it is the only one.
		return shadow.getNotification(1);
	}

	/** Moves the clock on to the next hh:mm:05. */
	private static void setClock(int hour, int minute) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(System.currentTimeMillis());
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, 5);
		// When the target time is not later than now, it moves to the next day. At 21:30 now,
		// setClock(21, 0) gives today's 21:00:05, which has passed, so it becomes tomorrow's
		// 21:00:05 and the clock only moves forward.
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
	}
}
