/*
 * Runnable that DeviceFingerprintManager posts with a delay; when run, it fetches the current id
 * from the SDK and passes it to reportUdid, which drops an empty id.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

final class DeviceIdReportTask implements Runnable {
    private final DeviceFingerprintManager manager;

    private DeviceIdReportTask(DeviceFingerprintManager manager) {
        this.manager = manager;
    }

    public static Runnable create(DeviceFingerprintManager manager) {
        return new DeviceIdReportTask(manager);
    }

    @Override
    public void run() {
        manager.reportUdid(manager.getUdid());
    }
}
