/*
 * A process-wide singleton that routes each report to one reporter per monitor type. Each reporter
 * is created on first use and then cached. The report itself runs on an AsyncTask. init must come
 * first, since its config and context are used when reporters are created.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrovan.android.monitorsdk.MonitorManager;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;

import java.util.HashMap;
import java.util.Map;

public class ReportManager
{
	Context context;
	MonitorConfig settings;

	private Map<MonitorType, Reporter> reporters = new HashMap<MonitorType, Reporter>();

	private static ReportManager instance;

	/**
	 * Creates the single instance on the first call; later calls return it.
	 */
	public static ReportManager getInstance()
	{
		if (instance == null)
		{
			synchronized (ReportManager.class)
			{
				if (instance == null)
				{
					instance = new ReportManager();
				}
			}
		}

		return instance;
	}

	private ReportManager()
	{

	}

	public void init(MonitorConfig settings, Context context)
	{
		this.settings = settings;
		this.context = context;
	}

	public synchronized void report(MonitorType monitorType, final ReportData data, Map<String, String> customData)
	{
		try
		{
			if (!MonitorManager.monitorOpen)
				return;
			if (monitorType == null || data == null)
				return;

			Reporter target = null;

			// A cached reporter gets new custom data only when it is non-null, while new reporters
			// receive it through their constructor.
			if (reporters.get(monitorType) != null)
			{
				target = reporters.get(monitorType);
				if (customData != null)
					target.setCustomData(customData);

			}
			else
			{
				// ANR and custom-error reports share the error config but each get their own
				// AnrReporter, cached under their own key.
				if (monitorType == MonitorType.MONITOR_ANR || monitorType == MonitorType.MONITOR_CUSTOM_ERROR)
				{
					target = new AnrReporter(context, settings.getErrorReportConfig(), customData);
					reporters.put(monitorType, target);
				}
				else if (monitorType == MonitorType.MONITOR_NETWORK)
				{
					target = new NetReporter(context, settings.getMonitorReportConfig(), customData);
					reporters.put(monitorType, target);
				}
				else if (monitorType == MonitorType.MONITOR_PERFORMANCE)
				{
					target = new PerformanceReporter(context, settings.getMonitorReportConfig());
					reporters.put(monitorType, target);
				}
			}

			final Reporter finalTarget = target;
			// Filling and logging happen on a background thread after this method returns;
			// synchronized covers only the lookup and creation.
			new AsyncTask<ReportData, Void, Void>()
			{
				@Override
				protected Void doInBackground(ReportData... datas)
				{
					finalTarget.report(datas[0]);

					return null;
				}
			}.execute(data);
		}
		catch (Throwable t)
		{

		}
	}

}
