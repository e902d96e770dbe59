/*
 * Keeps a process-wide registry of open activities so that any code can finish them one at a time
 * or in bulk, matching either by instance or by simple class name. Callers register each activity
 * with addActivity, and the finish methods then walk activityList. Separate show lists each
 * remember the most recently shown BaseActivity, BaseAppCompatActivity or BaseFragmentActivity,
 * and getShowActivity reads them to report the current screen through a callback. All state lives
 * on the single object that getInstance creates, so every caller must reach it through
 * getInstance.
 */
package com.solrirel.basemodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solrirel.basemodule.base.BaseActivity;
import com.solrirel.basemodule.base.BaseAppCompatActivity;
import com.solrirel.basemodule.base.BaseFragment;
import com.solrirel.basemodule.base.BaseFragmentActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * activity 销毁管理类
 * 可直接调用此类中指定方法操作Activity
 */
public class StorageActivityFinsh extends Application {
    private static StorageActivityFinsh instance;
    /**
     * Activities in registration order. exitActivity, exitActivity2, initfoActivity and finshApp
     * drop entries as they finish them; exit does not.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Each of these three show lists works as a single slot. Its add method clears it first, so it
     * holds at most the latest registered screen of that type.
     */
    private List<BaseActivity> showActiviy = new LinkedList<>();
    private List<BaseAppCompatActivity> showActiviyList = new LinkedList<>();
    private List<BaseFragmentActivity> showFragmentActivity = new LinkedList<>();

    private StorageActivityFinsh() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 单例模式中获取唯一的实例
    public static StorageActivityFinsh getInstance() {
        // Lazily creates the one shared instance on the first call and returns the same object on
        // every later call.
        if (null == instance) {
            instance = new StorageActivityFinsh();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check, so adding the same instance twice keeps two entries, and
        // the name-based loops then finish it once per entry.
        activityList.add(activity);
    }

    public void addShowActivity(BaseActivity baseActivity) {
        showActiviy.clear();
        showActiviy.add(baseActivity);
    }

    public void removeShowActivity(BaseActivity baseActivity) {
        for (BaseActivity showBaseActivity : showActiviy) {
            // Matches by reference, so only the exact registered instance is removed; another
            // instance of the same class leaves the slot unchanged.
            if (showBaseActivity == baseActivity) {
                if (baseActivity.getPackageName().equals(showBaseActivity.getPackageName())) {
                    showActiviy.remove(showBaseActivity);
                }
            }
        }
    }

    public void addShowActivity(BaseAppCompatActivity baseActivity) {
        showActiviyList.clear();
        showActiviyList.add(baseActivity);
    }

    public void removeShowActivity(BaseAppCompatActivity baseActivity) {
        for (BaseAppCompatActivity showBaseActivity : showActiviyList) {
            if (showBaseActivity == baseActivity) {
                if (baseActivity.getPackageName().equals(showBaseActivity.getPackageName())) {
                    showActiviyList.remove(showBaseActivity);
                }
            }
        }
    }

    public void addShowFragmentActivity(BaseFragmentActivity baseFragmentActivity) {
        showFragmentActivity.clear();
        showFragmentActivity.add(baseFragmentActivity);
    }

    public void removeShowFragmentActivity(BaseFragmentActivity baseFragmentActivity) {
        for (BaseFragmentActivity showBaseFragmentActivity : showFragmentActivity) {
            if (showBaseFragmentActivity == baseFragmentActivity) {
                if (baseFragmentActivity.getPackageName().equals(showBaseFragmentActivity.getPackageName())) {
                    showFragmentActivity.remove(showBaseFragmentActivity);
                }
            }
        }
    }

    public void getShowActivity(ShowActivityLinstener showActivityLinstener) {
        // Picks one screen in a fixed order: the BaseActivity slot first, then the
        // BaseFragmentActivity slot. The BaseAppCompatActivity slot is not read here. When both
        // are empty, onFailure is called, and a null listener makes the whole call do nothing.
        if (showActiviy.size() > 0) {
            if (showActivityLinstener != null) {
                showActivityLinstener.onBaseActiivty(showActiviy.get(0));
            }
        } else if (showFragmentActivity.size() > 0) {
            if (showActivityLinstener != null) {
                // getFragments can contain null entries, and the loop below skips them.
                List<Fragment> fragments = showFragmentActivity.get(0).getSupportFragmentManager().getFragments();
                Fragment showFgt = null;
                //查找顶层的fragment
                for (Fragment f : fragments) {
                    if (null != f) {
                        if (f.isVisible()) {
                            showFgt = f;
                            break;
                        }
                    }
                }
                // The first visible fragment in manager order is cast to BaseFragment, so it must
                // be one. If no fragment is visible, null is passed on and onFailure is not
                // called.
                showActivityLinstener.onBaseFragmentActivity((BaseFragment) showFgt);
            }
        } else {
            if (showActivityLinstener != null) {
                showActivityLinstener.onFailure();
            }
        }
    }

    /**
     * Callback for getShowActivity; each request calls exactly one of these methods, and only when
     * a listener was given.
     */
    public interface ShowActivityLinstener {
        void onBaseActiivty(BaseActivity baseActivity);

        void onBaseFragmentActivity(BaseFragment baseFragment);

        void onFailure();
    }

    // 遍历所有Activity并finish
    public void exit() {
        // Finishes every registered activity and then ends the process with System.exit(0), so
        // code after this call does not run.
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    // 遍历所有Activity并finish
    public void finshApp() {
        // Finishes all activities but empties only the BaseActivity show slot. activityList is
        // emptied afterwards.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        showActiviy.clear();
    }

    public void setListDISTINCT() {
        List<Activity> temp = new ArrayList<Activity>();
        for (int i = 0; i < activityList.size(); i++) {
            String clas = activityList.get(i).toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            for (int j = 0; j < activityList.size(); j++) {
                String clas2 = activityList.get(i).toString();
                String string2 = clas2.substring(clas2.lastIndexOf(".") + 1,
                        clas2.indexOf("@"));
                string.equals(string2);
            }
        }
    }

    /**
     * 关闭不是制定的activity界面
     */
    public void initfoActivity(String activityName) {
        for (int i = 0; i < activityList.size(); i++) {
            Activity initActivity = activityList.get(i);
            // The name comes from toString(), which for an activity without its own toString is
            // the class name, '@' and a hash. For example, 'a.b.LoginActivity@5f1c' gives
            // 'LoginActivity', the text between the last '.' and the '@'.
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            // Keeps every entry whose simple name equals activityName and finishes all the others,
            // so two instances of the wanted class both stay open.
            if (string.equals(activityName)) {
                LogUtil.i("指定的界面__" + string + "__不需要销毁");
            } else {
                initActivity.finish();
                activityList.remove(i);
                // Removing at i shifts the next element into slot i, so i steps back to check that
                // element; without this step, every entry right after a removed one would be
                // skipped. Example: in [A, B, C], keeping C, A is removed at 0 and i goes to -1,
                // then 0 checks B.
                i--;
                LogUtil.i("指定__" + string + "__已经销毁");
            }
        }
    }

    /**
     * 判断activity是否存在
     */
    public boolean getActivityInit(String activityName) {
        // Returns true at the first entry whose simple name matches. An empty list or no match
        // gives false.
        for (int i = 0; i < activityList.size(); i++) {
            String clas = activityList.get(i).toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (string.equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭不是制定的activity界面
     */
    public void initfoActivity(Context context) {
        for (int i = 0; i < activityList.size(); i++) {
            Activity initActivity = activityList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            // Keeps only the entry that is the same object as context and finishes the rest. If
            // context is not a registered activity, every entry is finished and the list ends up
            // empty.
            if (context == initActivity) {
                LogUtil.i("指定的界面__" + string + "__不需要销毁");
            } else {
                initActivity.finish();
                activityList.remove(i);
                i--;
                LogUtil.i("指定__" + string + "__已经销毁");
            }

        }
    }

    /**
     * 销毁指定activity界面
     */
    public void exitActivity(String activityName) {
        try {
            for (int i = 0; i < activityList.size(); i++) {
                Activity initActivity = activityList.get(i);
                String clas = initActivity.toString();
                String string = clas.substring(clas.lastIndexOf(".") + 1,
                        clas.indexOf("@"));
                // Finishes and removes only the first entry whose name matches, then stops, so
                // later instances of the same class stay open; exitActivity2 closes all of them.
                if (string.equals(activityName)) {
                    initActivity.finish();
                    activityList.remove(i);
                    LogUtil.i("指定__" + activityName + "__已经销毁");
                    break;
                }

            }
        } catch (Exception e) {
            // Any exception during the scan, such as toString text with no '@', is printed, and
            // the remaining entries are left unchecked.
            e.printStackTrace();
        }
    }

    /**
     * 销毁指定activity界面所有的界面
     */
    public void exitActivity2(String activityName) {
        try {
            for (int i = 0; i < activityList.size(); i++) {
                Activity initActivity = activityList.get(i);
                String clas = initActivity.toString();
                String string = clas.substring(clas.lastIndexOf(".") + 1,
                        clas.indexOf("@"));
                if (string.equals(activityName)) {
                    initActivity.finish();
                    activityList.remove(i);
                    // Stepping back after each removal lets consecutive matching entries all be
                    // finished.
                    i--;
                    LogUtil.i("指定__" + activityName + "__已经销毁");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁指定Context界面
     */
    public void exitActivity(Context activity) {
        for (int i = 0; i < activityList.size(); i++) {
            Activity initActivity = activityList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            // Looks up the given Context by reference. Only the first identical entry is finished
            // and removed, and nothing happens if it is absent.
            if (activity == initActivity) {
                initActivity.finish();
                activityList.remove(i);
                LogUtil.i("指定__" + string + "__已经销毁");
                break;
            }

        }
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
