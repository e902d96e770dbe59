/* Part of the stand-in for Aria's download core (old API): keeps the task records (in a file of the
   app's, so they outlive the process) and the registered listener proxies, fetches each URL over
   HTTP on a background thread, one at a time (a task started meanwhile waits its turn, state 3), and
   reports running (about once a second), complete and stop (also: put on hold to wait) to every
   registered proxy on the main thread. */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Aria, which keeps its task records in its own database, this keeps them in one text file.
 * Each record is a tab-separated line of URL, path, state, size and progress, the file is
 * rewritten whole on each save(), and restore() reads it back when the app starts.
 */
public final class DownloadScheduler {

    private static final String TAG = "Aria";
    private static final int RUNNING = 0;
    private static final int COMPLETE = 1;
    private static final int STOP = 2;
    /**
     * This limit is fixed at one here, whereas Aria reads its maximum number of simultaneous tasks
     * from its configuration.
     */
    private static final int MAX_RUNNING = 1;

    private static final Map<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> LISTENERS =
            new IdentityHashMap<>();
    private static final Map<String, DownloadTask> TASKS = new LinkedHashMap<>();
    private static File records;

    private DownloadScheduler() {
    }

    /** At the app's start: the task records kept by the last run; what was running or waiting then is stopped. */
    public static void restore(File file) {
        synchronized (TASKS) {
            records = file;
            TASKS.clear();
            if (!file.isFile()) return;
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.split("\t");
                    if (f.length < 5) continue;
                    DownloadTask task = new DownloadTask(new DownloadEntity(f[0], f[1]));
                    int state = Integer.parseInt(f[2]);
                    task.entity.state = state == DownloadEntity.STATE_RUNNING || state == DownloadEntity.STATE_WAIT
                            ? DownloadEntity.STATE_STOP : state;   // cut off by the end of the process
                    task.entity.fileSize = Long.parseLong(f[3]);
                    task.entity.currentProgress = Long.parseLong(f[4]);
                    TASKS.put(f[0], task);
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot read " + file, e);
            }
        }
    }

    /** Writes the task records; called with TASKS held. */
    private static void save() {
        if (records == null) return;
        try (FileWriter out = new FileWriter(records)) {
            for (DownloadTask task : TASKS.values()) {
                DownloadEntity e = task.entity;
                out.write(e.url + "\t" + e.downloadPath + "\t" + e.state + "\t" + e.fileSize + "\t" + e.currentProgress + "\n");
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + records, e);
        }
    }

    @SuppressWarnings("unchecked")
    static void register(Object obj) {
        String name = obj.getClass().getName() + "$$DownloadListenerProxy";
        Class<?> proxyClass;
        try {
            proxyClass = Class.forName(name, true, obj.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return; // no @Download methods: nothing to forward
        }
        AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy;
        try {
            proxy = (AbsSchedulerListener<DownloadTask, AbsNormalEntity>) proxyClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
        proxy.setListener(obj);
        synchronized (LISTENERS) {
            LISTENERS.put(obj, proxy);
        }
    }

    static void unRegister(Object obj) {
        synchronized (LISTENERS) {
            LISTENERS.remove(obj);
        }
    }

    static List<DownloadEntity> getTaskList() {
        List<DownloadEntity> list = new ArrayList<>();
        synchronized (TASKS) {
            for (DownloadTask task : TASKS.values()) list.add(task.entity);
        }
        return list;
    }

    static void start(String url, String path) {
        final DownloadTask task;
        final boolean resume;
        final Object run = new Object();
        synchronized (TASKS) {
            DownloadTask known = TASKS.get(url);
            // A known, unfinished task goes on from the bytes already in its file.
            resume = known != null && known.entity.state != DownloadEntity.STATE_COMPLETE;
            if (known == null) {
                if (path == null) {
                    Log.w(TAG, "no record and no download path for " + url);
                    return;
                }
                known = new DownloadTask(new DownloadEntity(url, path));
                TASKS.put(url, known);
            } else if (known.run != null) {
                return; // already downloading
            } else if (path != null) {
                known.entity.downloadPath = path;
            }
            task = known;
            task.entity.state = DownloadEntity.STATE_WAIT;
            task.waiting = running() >= MAX_RUNNING;
            if (!task.waiting) task.run = run;
            save();
        }
        if (task.waiting) report(STOP, task, null);   // on hold: the listeners see state 3 (waiting)
        else launch(task, run, resume);
    }

    private static int running() {
        int n = 0;
        for (DownloadTask t : TASKS.values()) if (t.run != null) n++;
        return n;
    }

    /** A download ended: the first waiting task takes its place. */
    private static void next() {
        DownloadTask task = null;
        Object run = new Object();
        synchronized (TASKS) {
            save();
            if (running() >= MAX_RUNNING) return;
            for (DownloadTask t : TASKS.values()) if (t.waiting) { task = t; break; }
            if (task == null) return;
            task.waiting = false;
            task.run = run;
        }
        launch(task, run, true);
    }

    private static void launch(final DownloadTask task, final Object run, final boolean resume) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (task.fileLock) {
                    download(task, run, resume);
                }
                next();
            }
        }, "Aria " + task.entity.url);
        thread.setDaemon(true);
        thread.start();
    }

    static void pause(String url) {
        DownloadTask held = null;
        synchronized (TASKS) {
            DownloadTask task = TASKS.get(url);
            if (task == null) return;
            task.run = null;
            if (task.waiting) {
                task.waiting = false;
                task.entity.state = DownloadEntity.STATE_STOP;
                held = task;
                save();
            }
        }
        if (held != null) report(STOP, held, null);
    }

    static void removeRecord(String url) {
        synchronized (TASKS) {
            DownloadTask task = TASKS.remove(url);
            if (task != null) { task.run = null; task.waiting = false; }
        }
        next();
    }

    private static void download(DownloadTask task, Object run, boolean resume) {
        if (task.run != run) return; // paused or removed before it began
        DownloadEntity entity = task.entity;
        File file = new File(entity.downloadPath);
        long done = resume && file.isFile() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            // Each task here is fetched over a single connection on a single thread, whereas Aria
            // can split one download among several threads.
            connection = (HttpURLConnection) new URL(entity.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            boolean append = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new IOException("HTTP " + code + " for " + entity.url);
            }
            if (!append) done = 0;
            long length = connection.getContentLength();
            entity.fileSize = length >= 0 ? done + length : -1;
            entity.currentProgress = done;
            entity.state = DownloadEntity.STATE_RUNNING;
            report(RUNNING, task, run);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastDone = done;
                int n;
                while (task.run == run && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    entity.currentProgress = done;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 1000) {
                        task.speed = (done - lastDone) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastDone = done;
                        report(RUNNING, task, run);
                    }
                }
            }
            task.speed = 0;
            synchronized (TASKS) {
                if (task.run != run) {
                    // Paused: say so unless a newer start or removeRecord took the task over.
                    if (task.run == null && TASKS.get(entity.url) == task) {
                        entity.state = DownloadEntity.STATE_STOP;
                        report(STOP, task, null);
                    }
                    return;
                }
                if (entity.fileSize < 0) entity.fileSize = done;
                entity.state = DownloadEntity.STATE_COMPLETE;
                task.run = null;
            }
            report(COMPLETE, task, null);
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + entity.url, e);
            task.speed = 0;
            synchronized (TASKS) {
                if (task.run != run) return;
                // Aria's listeners have onTaskFail for this case. Here a failed task reaches the
                // proxies through onTaskStop, with its state set to 0.
                entity.state = DownloadEntity.STATE_FAIL;
                task.run = null;
            }
            // The listeners have no failure callback: a failed task is reported as stopped.
            report(STOP, task, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Posts the event to every registered proxy; a running report is dropped if run lost the task by then. */
    private static void report(final int event, final DownloadTask task, final Object run) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (run != null && task.run != run) return;
                List<AbsSchedulerListener<DownloadTask, AbsNormalEntity>> proxies;
                synchronized (LISTENERS) {
                    proxies = new ArrayList<>(LISTENERS.values());
                }
                for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy : proxies) {
                    if (event == RUNNING) proxy.onTaskRunning(task);
                    else if (event == COMPLETE) proxy.onTaskComplete(task);
                    else proxy.onTaskStop(task);
                }
            }
        });
    }
}
