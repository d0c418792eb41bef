package com.valvovik.dbtransport.v2;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app: the backend stand-in on this machine, the setting pointed at it, and MainActivity
 * launched as Android's launcher would, its looper run while the app works. Prints the texts the app
 * shows and writes a screenshot. Run with: mvn -q test -Dtest=AppStart (the normal test run skips it); -Dapp.seconds=N runs it longer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.backend();
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = Boolean.getBoolean("fd.log");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = AppHost.launch(launcher).get();
        AppHost.settle(Long.getLong("app.seconds", 8) * 1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("=== The app shows:");
        // the inbox, when shown, lies over the tabs
        View top = activity.inbox_container.getVisibility() == View.VISIBLE ? activity.inbox_container : activity.findViewById(R.id.main_container);
        for (String text : AppHost.visibleTexts(top)) {
            System.out.println("  " + text);
        }
        File png = AppHost.screenshot(root, new File("target/app-start.png").getAbsoluteFile());
        System.out.println("=== Screenshot: " + png);
        AppHost.stopBackend();
    }
}
