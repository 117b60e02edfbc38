/*
 * Robolectric checks of DeviceManager's channel detection and of the telmeno utilities: properties
 * files, install checks, unit conversion, IMEI, runtime permissions, skin resources and OAID.
 * apkWithEntry writes a one-entry zip as the app's source APK and clears DeviceManager's cached
 * manager and agentid, so the next getInstance reads the channel again. setUp and tearDown save
 * and restore the static agentid so later tests see its old value. The permission tests follow
 * PermissionUtils' fragment through requests, results and activity recreation.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.telmeno.sdk.util.ApkResourceManager;
import com.telmeno.sdk.util.FileUitl;
import com.telmeno.sdk.util.ImeiUtils;
import com.telmeno.sdk.util.PermissionUtils;
import com.telmeno.sdk.util.UnitUtil;
import com.w58.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Device meta-data and channel, and the public utilities. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndUtilTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Callback outcomes in order, shared by the permission and OAID tests.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;
    private int agentid;

    /**
     * Records "granted" or "denied" followed by the comma-joined permissions.
     */
    private final PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionsGranted(String[] permission) {
            results.add("granted " + String.join(",", permission));
        }

        @Override
        public void onPermissionsDenied(String[] permission) {
            results.add("denied " + String.join(",", permission));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Saved because apkWithEntry sets the static agentid to 0.
        agentid = DeviceManager.agentid;
    }

    @After
    public void tearDown() {
        DeviceManager.agentid = agentid;
    }

    private void apkWithEntry(String entry) throws Exception {
        // base.apk sits in a per-test temporary folder, so every test gets a fresh file.
        File apk = tmp.newFile("base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entry));
            // An empty entry, since only its name matters.
            zip.closeEntry();
        }
        // sourceDir points at the fake APK, so code that reads the app's own APK sees this zip.
        app.getApplicationInfo().sourceDir = apk.getPath();
        Field manager = DeviceManager.class.getDeclaredField("mManager");
        manager.setAccessible(true);
        // Clears the static mManager by reflection, so the next DeviceManager.getInstance starts
        // without a manager from an earlier test.
        manager.set(null, null);
        DeviceManager.agentid = 0;
    }

    @Test
    public void apksChannelEntryBecomesTheAgentTheServerSees() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        apkWithEntry("META-INF/gamechannel_321");
        Robolectric.setupActivity(NirvanaPlayerActivity.class);
        // Polls up to 250 times at 20 ms (about 5 s) until the server has an app-info request,
        // idling the looper each time so main-thread callbacks run.
        for (int i = 0; i < 250 && StandInServer.appInfos.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The entry META-INF/gamechannel_321 gives channel_id "321".
        assertEquals("321", StandInServer.appInfos.get(0).get("channel_id"));
        assertEquals("standinappkey", DeviceManager.appKey);
    }

    @Test
    public void withoutAChannelTheMetaDataAgentIsUsed() throws Exception {
        apkWithEntry("META-INF/MANIFEST.MF");
        DeviceManager.getInstance(app);
        // With only a manifest entry there is no channel, and agentid ends at 100.
        assertEquals(100, DeviceManager.agentid);
    }

    @Test
    public void propertiesAreSavedAndReadBackAndTextIsDecodedAsGbk() {
        // The folders a/b don't exist yet, so the save must create them.
        String filePath = new File(tmp.getRoot(), "a/b/sdk.properties").getPath();
        FileUitl.saveProperties(filePath, "user", "player1");
        // A second key goes into the same file, and the first must survive it.
        FileUitl.saveProperties(filePath, "pwd", "123");
        assertEquals("player1", FileUitl.getProperites(filePath, "user"));
        // A missing key reads as an empty string.
        assertEquals("", FileUitl.getProperites(filePath, "none"));
        // '+' decodes to a space, and the four %-escaped bytes read as GBK give 你好.
        assertEquals("你好 ", FileUitl.getURLDecoderString("%C4%E3%BA%C3+"));
        // null gives an empty string, not an exception.
        assertEquals("", FileUitl.getURLDecoderString(null));
    }

    @Test
    public void installChecksAskThePackageManager() {
        // Nothing is installed yet, so both checks are false.
        assertFalse(FileUitl.isWeixinAvilible(app));
        assertFalse(FileUitl.isAliPayInstalled(app));
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The first check is met by an installed package with this name.
        pm.installPackage(wx);
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.alipay";
        alipay.activityInfo.name = "com.alipay.Main";
        // The second check is met by an activity resolving a VIEW intent on the alipays scheme,
        // not by a package name.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        assertTrue(FileUitl.isWeixinAvilible(app));
        assertTrue(FileUitl.isAliPayInstalled(app));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void unitConversions() {
        // hdpi is density 1.5, so 3 dp is 4.5 px, and the expected 4 shows the fraction is
        // dropped.
        assertEquals(4, UnitUtil.convertDipToPx(app, 3));
        // 3 of 4 gives 75 percent, and 5 of 4 is capped at 100.
        assertEquals(75, UnitUtil.getProgressScale(3, 4));
        assertEquals(100, UnitUtil.getProgressScale(5, 4));
        // 1 of 3 as a percentage with two decimals gives 33.33.
        assertEquals("33.33", UnitUtil.convertScale(1, 3));
        // Full-width digit, letter and ideographic space become their half-width forms, and the
        // ASCII x is unchanged.
        assertEquals("0a x", UnitUtil.qj2bj("０ａ　x"));
    }

    @Test
    public void imeiIsEmptyFromAndroid10WithoutAPrompt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals("", ImeiUtils.getIMEI(activity));
        assertEquals("", ImeiUtils.getIMEI2(activity));
        // Neither read started a permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        // Granted beforehand, so the callback fires at once with no fragment or dialog.
        shadowOf(app).grantPermissions(CAMERA);
        PermissionUtils.requestPermissions(Robolectric.setupActivity(Activity.class), new String[]{CAMERA}, callback);
        assertEquals(List.of("granted " + CAMERA), results);
    }

    private PermissionUtils.PermissionFragment fragment(Activity activity) {
        // Idles first because the fragment is added by a transaction that commits on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        return (PermissionUtils.PermissionFragment) activity.getFragmentManager().findFragmentByTag("PermissionFragment");
    }

    private static String[] asked(Activity activity) {
        // Robolectric records requestPermissions as a for-result start whose extra lists the names
        // asked for.
        return shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    }

    @Test
    public void missingPermissionsGoThroughTheFragment() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] both = {CAMERA, AUDIO};
        PermissionUtils.requestPermissions(activity, both, callback);
        PermissionUtils.PermissionFragment f = fragment(activity);
        assertArrayEquals(both, asked(activity));
        // Request code 100: with CAMERA granted and AUDIO denied, only the denied one is reported
        // and no "granted" entry is added.
        f.onRequestPermissionsResult(100, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied " + AUDIO), results);
        // The fragment removes itself once it has answered.
        assertNull(fragment(activity));

        shadowOf(app).grantPermissions(CAMERA);
        // With a rationale text a dialog comes first; CAMERA is now granted, so only AUDIO is
        // asked after the positive button.
        PermissionUtils.requestPermissions(activity, "录音需要麦克风", both, callback);
        f = fragment(activity);
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{AUDIO}, asked(activity));
        f.onRequestPermissionsResult(100, new String[]{AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Index 1, because the earlier "denied" entry stays at index 0.
        assertEquals("granted " + AUDIO, results.get(1));

        // the activity is created again while the request is pending: the new fragment asks again
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        PermissionUtils.requestPermissions(controller.get(), both, callback);
        fragment(controller.get());
        // recreate destroys and rebuilds the activity, and the fragment restored with it asks
        // again for AUDIO, the one still missing.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{AUDIO}, asked(controller.get()));
    }

    @Test
    public void skinResourcesLoadFromAnApk() {
        ApkResourceManager manager = new ApkResourceManager();
        // An empty path gives null rather than throwing.
        assertNull(manager.loadSkinRes(app, ""));
        // The app's own APK serves as the skin, so its app_name string is read back.
        Resources skin = manager.loadSkinRes(app, app.getApplicationInfo().sourceDir);
        assertEquals("Game", skin.getString(skin.getIdentifier("app_name", "string", app.getPackageName())));
    }

    @Test
    public void oaidWithoutAProviderIsEmpty() {
        // With no OAID provider the callback still runs once, with an empty string.
        OaidManager.getOAID(app, results::add);
        assertEquals(List.of(""), results);
    }
}
