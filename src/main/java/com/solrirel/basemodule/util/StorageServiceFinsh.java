/*
 * Keeps a process-wide list of running services so that any code can stop them with stopSelf(), by
 * instance, by simple class name, or all at once. Services join through addService on the single
 * object that getInstance returns. Each stop method removes the services it stops, so the list
 * holds services that were registered and not yet stopped here. Simple names are cut from each
 * service's toString(), between the last '.' and the '@'.
 */
package com.solrirel.basemodule.util;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 服务销毁管理类
 * 可直接调用此类中指定方法操作service
 */
public class StorageServiceFinsh extends Application {
    private static StorageServiceFinsh instance;
    /**
     * Services in registration order. Duplicates are kept, and only the stop methods remove
     * entries.
     */
    private List<Service> serviceList = new LinkedList<Service>();

    private StorageServiceFinsh() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 单例模式中获取唯一的实例
    public static StorageServiceFinsh getInstance() {
        // Lazily creates the one shared instance; every caller sees the same list only by going
        // through this method.
        if (null == instance) {
            instance = new StorageServiceFinsh();
        }
        return instance;
    }

    public void addService(Service srevice) {
        serviceList.add(srevice);

    }

    // 遍历所有Service并stopSelf
    public void exit() {
        // Stops each service, then empties the list.
        for (Service activity : serviceList) {
            activity.stopSelf();
        }
        serviceList.clear();
    }


    private void isService(Context activity) {
        // Stops and removes every entry that is the same object as the given Context. i steps back
        // after each removal so that the element shifted into slot i is still checked.
        for (int i = 0; i < serviceList.size(); i++) {
            Service initActivity = serviceList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (activity == initActivity) {
                serviceList.get(i).stopSelf();
                serviceList.remove(i);
                i--;
            }

        }
    }

    public void setListDISTINCT() {
        List<Service> temp = new ArrayList<Service>();
        for (int i = 0; i < serviceList.size(); i++) {
            String clas = serviceList.get(i).toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            for (int j = 0; j < serviceList.size(); j++) {
                String clas2 = serviceList.get(i).toString();
                String string2 = clas2.substring(clas2.lastIndexOf(".") + 1,
                        clas2.indexOf("@"));
                string.equals(string2);
            }
        }
    }

    /**
     * 关闭不是指定的service
     */
    public void initfoActivity(String activity) {
        // Stops every service whose simple name differs from the argument and keeps every one that
        // matches, so several instances of the wanted class all stay.
        for (int i = 0; i < serviceList.size(); i++) {
            Service initActivity = serviceList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (string.equals(activity)) {
                LogUtil.i("指定的界面__" + string + "__不需要销毁");
            } else {
                initActivity.stopSelf();
                serviceList.remove(i);
                i--;
                LogUtil.i("指定__" + activity + "__已经销毁");
            }

        }
    }

    /**
     * 判断service是否存在
     */
    public boolean getServiceInit(String activity) {
        boolean isHttp = false;
        // Scans the whole list without stopping early. The result is true if any simple name
        // matches, and false for an empty list.
        for (int i = 0; i < serviceList.size(); i++) {
            String clas = serviceList.get(i).toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (string.equals(activity)) {
                isHttp = true;
            }

        }
        return isHttp;
    }

    /**
     * 获取指定名称的service
     */
    public Service getService(String activity) {
        Service service = null;
        // With several matches the loop keeps overwriting service, so the last match in
        // registration order is returned; the result is null when nothing matches.
        for (int i = 0; i < serviceList.size(); i++) {
            String clas = serviceList.get(i).toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (string.equals(activity)) {
                service = serviceList.get(i);
            }

        }
        return service;
    }

    /**
     * 关闭不是指定的service
     */
    public void exitService(Context activity) {
        // Keeps only the entry identical to the given Context and stops the rest. If that Context
        // is not registered, every service is stopped and the list is emptied.
        for (int i = 0; i < serviceList.size(); i++) {
            Service initActivity = serviceList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (activity == initActivity) {
                LogUtil.i("指定的界面__" + string + "__不需要销毁");
            } else {
                initActivity.stopSelf();
                serviceList.remove(i);
                i--;
                LogUtil.i("指定__" + string + "__已经销毁");
            }

        }
    }

    public void exitService(String activity) {
        // Stops and removes every entry whose simple name equals the argument; the i-- keeps
        // entries shifted down by a removal from being skipped.
        for (int i = 0; i < serviceList.size(); i++) {
            Service initActivity = serviceList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (string.equals(activity)) {
                initActivity.stopSelf();
                serviceList.remove(i);
                i--;
                LogUtil.i("指定__" + activity + "__已经销毁");
            }

        }
    }

    public void exitActivity(Context activity) {
        // Works like isService but is public: every entry identical to the given Context is
        // stopped and dropped, so a service added twice is stopped twice.
        for (int i = 0; i < serviceList.size(); i++) {
            Service initActivity = serviceList.get(i);
            String clas = initActivity.toString();
            String string = clas.substring(clas.lastIndexOf(".") + 1,
                    clas.indexOf("@"));
            if (activity == initActivity) {
                initActivity.stopSelf();
                serviceList.remove(i);
                i--;
                LogUtil.i("指定__" + string + "__已经销毁");
            }

        }
    }

}
