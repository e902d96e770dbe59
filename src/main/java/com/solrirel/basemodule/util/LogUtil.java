/*
 * Logging facade: v, i, w and d forward to the Logger library under the one-shot tag HL, but only
 * while the debuggable flag set by init is true. json and xml pretty-print their input and write
 * it with android.util.Log.d between banner lines. The e methods log whatever the flag says, and a
 * null Throwable becomes an error message through e(String, String). Each logging method catches
 * exceptions thrown while logging and prints their stack trace.
 */
package com.solrirel.basemodule.util;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志输出工具类,对{@link Log}进行的封装
 */
public class LogUtil {


    /**
     * Tag passed to Logger.t or Log.d on every call that takes no explicit tag.
     */
    private static String logName = "HL";
    /**
     * Starts as true, so verbose through debug output and the json and xml dumps appear until
     * init(false) is called.
     */
    private static boolean mDebuggable = true;


    /**
     * Switches v, i, w, d, json and xml on or off; error logging is not affected.
     */
    public static void init(boolean flag) {
        mDebuggable = flag;
    }


    /**
     * display the message at the VERBOSE level.
     *
     * @param msg the object to display in the log.
     */
    public static void v(String msg) {
        try {
            if (mDebuggable) {
                // Logger.t applies the tag to this single log call only.
                Logger.t(logName).v(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * display the message at the INFO level.
     *
     * @param msg the object to display in the log.
     */
    public static void i(String msg) {
        try {
            if (mDebuggable) {
                Logger.t(logName).i(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * display the message at the  WARN level.
     *
     * @param msg the object to display in the log.
     */
    public static void w(String msg) {
        try {
            if (mDebuggable) {
                Logger.t(logName).w(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * display the message at the  DEBUG level.
     *
     * @param msg the object to display in the log.
     */
    public static void d(String msg) {
        try {
            if (mDebuggable) {
                Logger.t(logName).d(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * display the message at the JSON level.
     *
     * @param msg the object to display in the log.
     */

    public static void json(String msg) {
        try {
            // Null input is skipped; the formatted text goes straight to Log.d and so bypasses
            // Logger formatting.
            if (mDebuggable && msg != null) {
                String message = formatJson(msg);
                String json = "***************** json数据 Start *********************\n" + message + "\n" + "***************** json数据 End *********************";
                Log.d(logName, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void json(String msg,String info) {
        try {
            if (mDebuggable && msg != null) {
                String message = formatJson(msg);
                String json = "***************** json数据 Start *********************\n" + message + "\n" + "***************** json数据 End *********************";
                // info is logged first through Logger, then the JSON block through Log.d, both
                // under the HL tag.
                Logger.t(logName).d(info);
                Log.d(logName, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void xml(String msg) {
        try {
            if (mDebuggable) {
                // There is no null check here: formatXml catches its own failure and returns the
                // input, so a null msg is logged as the text null.
                msg = formatXml(msg);
                String xml = "***************** xml数据 Start *********************\n" +
                        msg + "\n" + "***************** xml数据 End *********************";
                Log.d(logName, xml);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform line separator used to break the XML output after its first closing bracket.
     */
    private final static String LINE_SEP = System.getProperty("line.separator");

    private static String formatJson(String json) {
        try {
            // Only text that begins with { or [ is re-indented with 4 spaces; for example, {"a":1}
            // becomes a three-line block. Leading whitespace or invalid JSON leaves the text
            // unchanged.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
            }
        } catch (JSONException e) {

        }

        return json;
    }


    private static String formatXml(String xml) {
        try {
            // Runs an identity transform that copies the XML with indentation turned on.
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            TransformerFactory factory = TransformerFactory.newInstance();
            // 禁止加载外部DTD和样式表,不支持时忽略
            try {
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            } catch (IllegalArgumentException ignored) {
            }
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets the indent width to 4 spaces for transformers that read this Apache output
            // property.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.transform(xmlInput, xmlOutput);
            // The first > closes the XML declaration the transformer emits, so the body starts on
            // a new line; on any failure, the original string is returned.
            xml = xmlOutput.getWriter().toString().replaceFirst(">", ">" + LINE_SEP);
        } catch (Exception e) {

        }
        return xml;
    }

    /**
     * handle the exception.
     *
     * @param e the excetiono to handle.
     */
    public static void e(Throwable e) {
        try {
            // A null Throwable is reported as a message under the HL tag instead of being
            // dereferenced.
            if (e == null) {
                String msg = "参数为空,tag: " + logName;
                e(logName, msg);
                return;
            }
            // Only toString() is logged, which gives the class name and message but no stack
            // trace.
            Logger.t(logName).e(e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * handle the exception.
     *
     * @param thr the excetion.
     */
    public static void e(Throwable thr, String msg) {
        try {
            if (thr == null) {
                String msg1 = "参数为空,tag: " + logName;
                e(logName, msg1);
                return;
            }
            // msg is joined to the exception text with no separator; for example, "load failed"
            // and an IOException give "load failedjava.io.IOException...".
            Logger.t(logName).e(msg + thr.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * display the message at the ERROR level.
     *
     * @param msg the object to display in the log.
     */
    public static void e(String tag, String msg) {
        // A null tag drops the message without logging anything.
        if (tag == null) {
            return;
        }
        try {
            Logger.t(tag).e(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error output ignores the debuggable flag.
     */
    public static void e(String msg) {
        try {
            Logger.t(logName).e(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
