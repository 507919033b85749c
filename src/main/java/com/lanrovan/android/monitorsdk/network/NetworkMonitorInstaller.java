/*
 * Installs the network monitors into the shared Volley RequestQueue from VolleyTools by replacing
 * private fields through reflection. install runs hookNetwork and then hookDelivery, once per
 * instance. The first wraps the queue's mNetwork and each dispatcher's mNetwork in a
 * MonitoringNetwork; the second wraps each dispatcher's mDelivery in a MonitoringResponseDelivery.
 * Only dispatchers present in mDispatchers at that moment are changed, and each original object
 * becomes its wrapper's delegate so traffic keeps flowing through it. A missing class or an
 * inaccessible field ends a hook silently.
 */
package com.lanrovan.android.monitorsdk.network;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.lanrovan.android.monitorsdk.reporter.MonitorReporter;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.lang.reflect.Field;

public class NetworkMonitorInstaller
{
    /**
     * Set only after both hooks have run; volatile makes the latest value visible to other
     * threads.
     */
    private volatile boolean installed;

    private MonitorReporter reporter;


    private Context context;

    public NetworkMonitorInstaller(Context context, MonitorReporter reporter)
    {
        this.reporter = reporter;

        this.installed = false;

        this.context = context;
    }

    public void install()
    {
        // Repeated calls on this instance return without wrapping again. The flag is set even when
        // a hook returned early because the queue was null, so a later call will not retry.
        if (!installed)
        {
            hookNetwork();
            hookDelivery();
            installed = true;
        }
    }

    // Wraps the response delivery of every dispatcher of the shared queue via reflection.
    private void hookDelivery()
    {
        // A null queue ends this hook with nothing replaced.
        RequestQueue queue = VolleyTools.getRequestQueue();
        // Only ClassNotFoundException and IllegalAccessException are caught; other runtime
        // exceptions from reflection, such as a failed cast, reach the caller of install.
        try
        {
            if (queue == null)
            {
                return;
            }
            Class queueClass = Class.forName("com.android.volley.RequestQueue");
            Field[] fields = queueClass.getDeclaredFields();
            if (fields != null && fields.length > 0)
            {
                for (int i = 0; i < fields.length; i++)
                {
                    Field field = fields[i];
                    // Fields are matched by their declared private names in Volley's RequestQueue
                    // and NetworkDispatcher; if a name is not found, nothing is replaced.
                    if ("mDispatchers".equals(field.getName()))
                    {
                        field.setAccessible(true);
                        Object value = field.get(queue);
                        NetworkDispatcher[] dispatchers = (NetworkDispatcher[]) value;
                        if (dispatchers == null)
                        {
                            return;
                        }
                        for (int j = 0; j < dispatchers.length; j++)
                        {
                            NetworkDispatcher dispatcher = dispatchers[j];
                            // The Class and its field list are looked up again for each
                            // dispatcher, giving the same result every time.
                            Class dispatcherClass = Class.forName("com.android.volley.NetworkDispatcher");
                            Field[] dispatcherFields = dispatcherClass.getDeclaredFields();
                            if (dispatcherFields != null && dispatcherFields.length > 0)
                            {
                                for (int k = 0; k < dispatcherFields.length; k++)
                                {
                                    Field dispatcherField = dispatcherFields[k];
                                    if ("mDelivery".equals(dispatcherField.getName()))
                                    {
                                        dispatcherField.setAccessible(true);
                                        ResponseDelivery delivery = (ResponseDelivery) dispatcherField.get(dispatcher);
                                        // The existing delivery becomes the delegate, so the app's
                                        // callbacks still run after the wrapper records errors.
                                        dispatcherField.set(dispatcher, new MonitoringResponseDelivery(context, delivery, reporter));
                                        break;
                                    }
                                }
                            }
                        }
                        // Stops scanning the queue's fields once mDispatchers has been handled.
                        break;
                    }
                }
            }
        }
        catch (ClassNotFoundException e)
        {

        }
        catch (IllegalAccessException ex)
        {

        }
    }

    // Wraps the network of the shared queue and of each of its dispatchers via reflection.
    private void hookNetwork()
    {
        RequestQueue queue = VolleyTools.getRequestQueue();
        // Only ClassNotFoundException and IllegalAccessException are caught here as well; other
        // reflection failures propagate.
        try
        {
            if (queue == null)
            {
                return;
            }
            Class queueClass = Class.forName("com.android.volley.RequestQueue");
            Field[] fields = queueClass.getDeclaredFields();
            if (fields != null && fields.length > 0)
            {
                for (int i = 0; i < fields.length; i++)
                {
                    Field field = fields[i];
                    // Volley's RequestQueue passes this reference to dispatchers it creates on
                    // start, so wrapping it lets dispatchers created later also get a
                    // MonitoringNetwork.
                    if ("mNetwork".equals(field.getName()))
                    {
                        field.setAccessible(true);
                        Network oldValue = (Network) field.get(queue);
                        Network newValue = new MonitoringNetwork(oldValue, reporter);
                        field.set(queue, newValue);
                        break;
                    }
                }
            }
            // A second pass over the same field list is needed because existing dispatchers
            // already hold the original network from their construction, so each must be wrapped
            // separately.
            if (fields != null && fields.length > 0)
            {
                for (int i = 0; i < fields.length; i++)
                {
                    Field field = fields[i];
                    if ("mDispatchers".equals(field.getName()))
                    {
                        field.setAccessible(true);
                        Object value = field.get(queue);
                        NetworkDispatcher[] dispatchers = (NetworkDispatcher[]) value;
                        if (dispatchers == null)
                        {
                            // A null array returns here, after the queue's own network has already
                            // been wrapped.
                            return;
                        }
                        for (int j = 0; j < dispatchers.length; j++)
                        {
                            NetworkDispatcher dispatcher = dispatchers[j];
                            Class dispatcherClass = Class.forName("com.android.volley.NetworkDispatcher");
                            Field[] dispatcherFields = dispatcherClass.getDeclaredFields();
                            if (dispatcherFields != null && dispatcherFields.length > 0)
                            {
                                for (int k = 0; k < dispatcherFields.length; k++)
                                {
                                    Field dispatcherField = dispatcherFields[k];
                                    if ("mNetwork".equals(dispatcherField.getName()))
                                    {
                                        dispatcherField.setAccessible(true);
                                        Network oldValue = (Network) dispatcherField.get(dispatcher);
                                        Network newValue = new MonitoringNetwork(oldValue, reporter);
                                        // Each dispatcher gets its own MonitoringNetwork around
                                        // its previous network, and all of them share the same
                                        // reporter.
                                        dispatcherField.set(dispatcher, newValue);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        catch (ClassNotFoundException e)
        {

        }
        catch (IllegalAccessException ex)
        {

        }
    }
}
