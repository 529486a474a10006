// Plain stand-in for com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate (deeplinkdispatch): matches the incoming URI against the registries' entries and starts the target.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseDeepLinkDelegate {
    protected static final String TAG = "DeepLinkDelegate";

    private final List<? extends BaseRegistry> registries;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
        this.registries = new ArrayList<>(registries);
    }

    public DeepLinkResult dispatchFrom(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        return dispatchFrom(activity, activity.getIntent());
    }

    /**
     * Finds the best entry for the intent's data URI (fewest placeholders; the earlier registry on a tie),
     * builds the target intent with the source extras, the placeholder values and the query parameters
     * as String extras, plus {@link DeepLink#URI}, {@link DeepLink#IS_DEEP_LINK} and
     * {@link DeepLink#REFERRER_URI}, and starts it from the activity.
     */
    public DeepLinkResult dispatchFrom(Activity activity, Intent sourceIntent) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        if (sourceIntent == null) {
            throw new NullPointerException("sourceIntent == null");
        }
        Uri uri = sourceIntent.getData();
        if (uri == null) {
            return new DeepLinkResult(false, null, "No Uri in given activity's intent.");
        }
        String uriString = uri.toString();
        BaseRegistry registry = null;
        DeepLinkEntry entry = null;
        for (BaseRegistry r : registries) {
            DeepLinkEntry e = r.idxMatch(uri);
            if (e != null && (entry == null || e.placeholderCount() < entry.placeholderCount())) {
                entry = e;
                registry = r;
            }
        }
        if (entry == null) {
            return new DeepLinkResult(false, uriString, "No registered entity to handle deep link: " + uriString);
        }

        Bundle parameters = sourceIntent.getExtras() != null ? new Bundle(sourceIntent.getExtras()) : new Bundle();
        Map<String, String> pathParams = entry.match(uri);
        for (Map.Entry<String, String> p : pathParams.entrySet()) {
            parameters.putString(p.getKey(), p.getValue());
        }
        for (String name : uri.getQueryParameterNames()) {
            if (pathParams.containsKey(name)) {
                Log.w(TAG, "Duplicate parameter name in path and query param: " + name);
            }
            List<String> values = uri.getQueryParameters(name);
            // As in the library, the last value of a repeated query parameter wins.
            parameters.putString(name, values.isEmpty() ? "" : values.get(values.size() - 1));
        }
        parameters.putString(DeepLink.URI, uriString);

        try {
            Class<?> target = Class.forName(entry.getClassName(), true, registry.getClass().getClassLoader());
            Intent newIntent;
            TaskStackBuilder taskStackBuilder = null;
            if (entry.getType() == DeepLinkEntry.Type.CLASS) {
                newIntent = new Intent(activity, target);
            } else {
                Method method;
                Object result;
                try {
                    method = target.getMethod(entry.getMethod(), Context.class);
                    requireStatic(method);
                    result = method.invoke(null, activity);
                } catch (NoSuchMethodException e) {
                    method = target.getMethod(entry.getMethod(), Context.class, Bundle.class);
                    requireStatic(method);
                    result = method.invoke(null, activity, parameters);
                }
                if (result instanceof TaskStackBuilder) {
                    taskStackBuilder = (TaskStackBuilder) result;
                    if (taskStackBuilder.getIntentCount() == 0) {
                        return new DeepLinkResult(false, uriString,
                                "Could not deep link to method: " + entry.getMethod() + " intents length == 0");
                    }
                    newIntent = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
                } else if (result instanceof Intent) {
                    newIntent = (Intent) result;
                } else {
                    return new DeepLinkResult(false, uriString,
                            "Deep link method " + entry.getMethod() + " returned neither Intent nor TaskStackBuilder");
                }
            }
            if (newIntent.getAction() == null) {
                newIntent.setAction(sourceIntent.getAction());
            }
            if (newIntent.getData() == null) {
                newIntent.setData(sourceIntent.getData());
            }
            newIntent.putExtras(parameters);
            newIntent.putExtra(DeepLink.IS_DEEP_LINK, true);
            newIntent.putExtra(DeepLink.REFERRER_URI, uri);
            if (activity.getCallingActivity() != null) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (taskStackBuilder != null) {
                taskStackBuilder.startActivities();
            } else {
                activity.startActivity(newIntent);
            }
            return new DeepLinkResult(true, uriString, null);
        } catch (ClassNotFoundException e) {
            return new DeepLinkResult(false, uriString, "Deep link to non-existent class: " + entry.getClassName());
        } catch (NoSuchMethodException e) {
            return new DeepLinkResult(false, uriString, "Deep link to non-existent method: " + entry.getMethod());
        } catch (IllegalAccessException | InvocationTargetException e) {
            return new DeepLinkResult(false, uriString, "Could not deep link to method: " + entry.getMethod());
        }
    }

    private static void requireStatic(Method method) throws NoSuchMethodException {
        if (!Modifier.isStatic(method.getModifiers())) {
            throw new NoSuchMethodException(method.getName() + " is not static");
        }
    }
}
