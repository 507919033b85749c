/*
 * Collects device hardware traits (screen metrics, core count and per-core clocks, SoC name, GPU
 * renderer strings and GPU clock) and turns them into integer scores and a chip level for the
 * shared PerformanceMonitor, pushing each value into deviceInfo.hardwareStats as it becomes known.
 * GPU strings need a live GL context, so without a cache file a 1x1 invisible GLSurfaceView probe
 * is attached; its renderer's onSurfaceCreated, on the GL thread, fills gpuModel and gpuBrand,
 * reads the GPU clock, detaches the probe and asks deviceInfo to rescore. A line-per-value cache
 * file is read by the constructor and written by saveCache, so both must keep the same field
 * order. getGpuScore waits briefly for the GL callback.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;

import com.lanrovan.android.monitorsdk.MonitorManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HardWareInfoGetterImpl implements HardwareInfoProvider{
    /**
     * Probe view and the container that holds it; set by createProbeView and cleared in
     * onSurfaceCreated once the GPU strings are read.
     */
    private OnlineGLSurfaceView glView;
    private WindowManager windowManager;
    private ViewGroup rootView;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private float cpuMaxFreq;
    /**
     * Zero means unknown; getCpuCount replaces it with the runtime processor count, and the cache
     * load can set it first.
     */
    private int cpuCount = 0;
    /**
     * In MHz. Set by onSurfaceCreated from sysfs or by the cache load, and filled with a per-model
     * default by getGpuScore only while it is still zero.
     */
    private long gpuMaxFreq;
    protected String gpuModel ;
    protected String gpuBrand;
    protected String cpuBrand;
    protected String cpuModel;
    /**
     * Path of the line-per-value cache file that holds CPU and GPU facts between runs.
     */
    private String cacheFilePath;
    /**
     * True once values came from the cache file or were written to it; it blocks probe creation
     * and repeated writes, and getCpuMaxFreq clears it to force a rewrite.
     */
    private boolean cacheLoaded;
    /**
     * Each group is one comma-joined string searched with String.contains, so a chip name matches
     * when it appears anywhere inside the string, including inside a longer entry.
     */
    protected String chipsetGroupA = "MSM8996,MSM8996PRO,,MSM8996 PRO,MSM8994,EXYNOS8890,EXYNOS7420";
    protected String chipsetGroupB = "MSM8946,MSM8956,MSM8992,HI3650";
    protected String chipsetGroupC = "APQ8084,MSM8084,MSM8953,HI3630,EXYNOS5433,HI3635,EXYNOS5";
    protected String chipsetGroupD = "MSM8X74,MSM8X74AA,MSM8X74AB,MSM8X74AC,MSM8674,MSM8274,MSM8074,EXYNOS5430,EXYNOS7870,EXYNOS7580,EXYNOS5433,MT679X,MT6797T,MT6797,EXYNOS5420,UNIVERSAL5420";
    protected String chipsetGroupE = "MT675X,MT6795,MT6755,MT6752,MT6753,EXYNOS5800,EXYNOS5422,EXYNOS5410,MSM8952,MSM8940,PXA1936,HI6210SFT";
    protected String chipsetGroupF = "EXYNOS5260,EXYNOS5250,MT6750,MT6735,MSM8939V2,MSM8937,MSM8929,APQ8064,MSM8917,EXYNOS52,K3V2+,REDHOOKBAY,PXA1908,SC9860,HI6620OEM";
    protected String chipsetGroupG = "MT6595,MT6592,MT6582,MSM8936,MSM8909,MSM8909V2,MSM8916V2,MSM8208,MSM8960T,MSM8260A,MSM8660A,MSM8960,MSM8X12,MSM8X10,MSM8X30,LC1860";
    protected String chipsetGroupH = "K3V2E,K3V2,MT6589,EXYNOS4210,EXYNOS4212,MSM8X25Q,MSM8X26,PXA1088,PXA1L88";
    protected String chipsetGroupI = "MSM8260,MSM8660,MSM8625,MSM8225,MSM8655,APQ8055,MSM7230,MSM7630,EXYNOS3475,EXYNOS3110";
    protected String chipsetGroupJ = "MSM8255T,MSM8655T,MSM7627A,MSM7227A,MSM7627T,MSM7227T,MT6577T,MT6572M,MT6515M,MT6575,QSD8650,QSD8250,OMAP4470,SP8810,SC8810";
    protected String chipsetGroupK = "MT6516,MT6573,MT6513,S5PC100,S5L8900,HI3611,HI3620,OMAP4460,OMAP4440,OMAP4430";
    /**
     * Groups run from K to A, so findChipIndex returns 0 for group K up to 10 for group A; that
     * index becomes cpuLevel, with higher meaning a stronger chip. Field initializers run in
     * declaration order, so each group string is already set when this array is built.
     */
    private String[] chipsetGroups = {
			chipsetGroupK,chipsetGroupJ,chipsetGroupI,chipsetGroupH,chipsetGroupG
			,chipsetGroupF,chipsetGroupE,chipsetGroupD,chipsetGroupC,chipsetGroupB,chipsetGroupA
	};
    private Object lock = new Object();
    private PerformanceMonitor deviceInfo;
    /**
     * Lowest per-core max clock in GHz; stays 0 until a core is read or the cache supplies it.
     */
    private float cpuMinFreq;
    /**
     * One slot per core in GHz; the same array object is handed to deviceInfo.hardwareStats, so
     * later per-core writes are visible there too.
     */
    private float[] cpuFreqArray;

    public HardWareInfoGetterImpl(PerformanceMonitor deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        // With no resources the three metrics stay 0, which gives the lowest screen score: density
        // 0 scores 1, zero pixels score 1, and round((1+1)/2) is 1.
        if(context.getResources() != null) {
            this.density = context.getResources().getDisplayMetrics().density;
            this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        deviceInfo.hardwareStats.screenHeight = this.screenHeight;
        deviceInfo.hardwareStats.screenWidth = this.screenWidth;
        deviceInfo.hardwareStats.density = this.density;
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            // The cache sits in the app files directory, falling back to MonitorManager.filesPath
            // when getFilesDir returns null.
            cacheFilePath = filesDir.getAbsolutePath() + "/cpugpuinfo";
        } else {
            cacheFilePath = MonitorManager.filesPath + "/cpugpuinfo";
        }
        File f = new File(cacheFilePath);
        if (!f.exists()) {
            // Here the probe is only created below Android M, and on that path createProbeView
            // always takes its overlay-window branch, since the decor-view branch needs M or later
            // and an Activity.
            if (PerformanceMonitor.sdkVersion < Build.VERSION_CODES.M) {
                createProbeView(context);
            }
        } else {
            // Set before parsing, so a file that fails part way still counts as loaded and fields
            // read before the failure keep their values.
            cacheLoaded = true;
            FileReader fr;
            try {
                fr = new FileReader(f);
                BufferedReader br = new BufferedReader(fr);
                // Lines are read in the order saveCache writes them: CPU brand, CPU model, core
                // count, max GHz, GPU model, GPU brand, GPU MHz, cache version, min GHz, then
                // comma-separated per-core GHz. A missing line stops nothing, it just leaves that
                // field unset; a non-numeric line throws into the outer catch.
                cpuBrand = br.readLine();
                cpuModel = br.readLine();
                String valueStr = br.readLine();
                if (valueStr != null) {
                    cpuCount = Integer.parseInt(valueStr);
                }
                valueStr = br.readLine();
                if (valueStr != null) {
                    cpuMaxFreq = Float.parseFloat(valueStr);
                }
                gpuModel = br.readLine();
                gpuBrand = br.readLine();
                valueStr = br.readLine();
                if (valueStr != null) {
                    gpuMaxFreq = Long.parseLong(valueStr);
                }
                valueStr = br.readLine();
                if (valueStr != null) {
                    this.deviceInfo.cacheVersion = Integer.parseInt(valueStr);
                }
                valueStr = br.readLine();
                if (valueStr != null) {
                    cpuMinFreq = Float.parseFloat(valueStr);
                }
                valueStr = br.readLine();
                if (cpuFreqArray == null) {
                    // Sized by getCpuCount, which uses the core count just parsed from the file
                    // when it was present and nonzero.
                    cpuFreqArray = new float[getCpuCount()];
                    this.deviceInfo.hardwareStats.cpuFreqArray = cpuFreqArray;
                }
                this.deviceInfo.hardwareStats.cpuMinFreq = cpuMinFreq;
                if (valueStr != null) {
                    try {
                        String[] valuesStrArr = valueStr.split(",");
                        if (valuesStrArr != null && valuesStrArr.length > 0) {
                            for (int i = 0; i < valuesStrArr.length; i++) {
                                // If the file lists more values than there are cores, the index
                                // throws into the inner catch and the entries already parsed are
                                // kept.
                                cpuFreqArray[i] = Float.parseFloat(valuesStrArr[i]);
                            }
                        }
                    }catch(Exception ex){
                    }
                }
                this.deviceInfo.hardwareStats.gpuModel = gpuModel;
                this.deviceInfo.hardwareStats.gpuBrand = gpuBrand;
                br.close();
            }catch (Exception e){
            }
        }
    }
    /**
     * 创建GLSurfaceView探针，用于GPU信息获取
     */
    @SuppressWarnings("deprecation")
	public void createProbeView(Context context) {
        // Skipped when the cache supplied the GPU strings, so the probe is attached only when they
        // still need reading.
        if (!cacheLoaded) {
            if (PerformanceMonitor.sdkVersion >= Build.VERSION_CODES.M && context instanceof Activity) {
                rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                glView = new OnlineGLSurfaceView(context);
                // The probe is 1x1 and fully transparent; it only has to exist so the GL thread
                // creates a context and calls onSurfaceCreated.
                glView.setAlpha(0);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
                rootView.addView(glView, params);
            } else {
                try {
                    // Overlay-window path: a 1x1 phone-type window that never takes focus. If
                    // adding it throws, the exception is swallowed, no GL callback follows and
                    // gpuModel stays null.
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.height = 1;
                    params.width = 1;
                    params.format = PixelFormat.RGBA_8888;
                    params.flags =
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    glView = new OnlineGLSurfaceView(context);
                    windowManager.addView(glView, params);
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * GLSurfaceView that installs GlInfoRenderer; setting the renderer starts its GL thread, which
     * leads to onSurfaceCreated once the view is attached and its surface exists.
     */
    class OnlineGLSurfaceView extends GLSurfaceView{
    GlInfoRenderer renderer;

    public OnlineGLSurfaceView(Context context){  
         super(context);
         // Asks for 8 bits per red, green, blue and alpha channel with no depth or stencil buffer.
         setEGLConfigChooser(8, 8, 8, 8, 0, 0); 
         renderer = new GlInfoRenderer();
         setRenderer(renderer);
	    }
	}
    /**
     * Renderer whose only work happens in onSurfaceCreated, running once on the GL thread; the
     * draw and resize callbacks are left empty.
     */
    class GlInfoRenderer implements GLSurfaceView.Renderer {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			try{
			 // GL_RENDERER gives the model string that getGpuScore matches by substring, and
			 // GL_VENDOR gives the brand.
			 gpuModel = gl.glGetString(GL10.GL_RENDERER);
			 gpuBrand = gl.glGetString(GL10.GL_VENDOR);
			 deviceInfo.hardwareStats.gpuModel = gpuModel;
			 deviceInfo.hardwareStats.gpuBrand = gpuBrand;
             // Only the overlay-window branch sets windowManager and only the decor branch sets
             // rootView; instanceof is false for null. The decor view is changed on its own thread.
             if (windowManager instanceof ViewManager) {
                 windowManager.removeView(glView);
             }
             // Captured in locals because the posted removal runs later on the view's thread,
             // after glView and rootView have been set to null below.
             final ViewGroup root = rootView;
             final OnlineGLSurfaceView probe = glView;
             if (root != null) {
                 root.post(() -> root.removeView(probe));
             }
             try {
                 // Errors from the sysfs read are swallowed, so the GPU strings are still
                 // published and scores still update when no clock is found.
                 gpuMaxFreq = readGpuMaxClock();
             }catch(Throwable ex){

             }
			 glView =null;
             windowManager = null;
             rootView = null;
             // deviceScore is zeroed before updateScores runs, now that the GPU strings and clock
             // are set.
             deviceInfo.deviceScore = 0;
             deviceInfo.updateScores();
			}catch(Throwable ex){
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}
		@Override
		public void onDrawFrame(GL10 gl) {
		}
	}

    /**
     * Writes the cache only once GPU strings exist, so a file is never written without them.
     * cacheLoaded is set first so repeated calls do nothing.
     */
    public void saveCache(){
        if (!cacheLoaded) {
            if (gpuModel != null) {
                cacheLoaded = true;
                File cacheFile = new File(cacheFilePath);
                if (cacheFile.exists()){
                    // The old file is removed and a new one written from scratch with the current
                    // field values.
                    cacheFile.delete();
                }
                BufferedWriter bw = null;
                try {
                    bw = new BufferedWriter(new FileWriter(cacheFile));
                    // Order must match the reads in the constructor line for line. A null
                    // cpuBrand, cpuModel or gpuBrand makes write throw, which the catch turns into
                    // cacheLoaded false.
                    bw.write(cpuBrand);
                    bw.newLine();
                    bw.write(cpuModel);
                    bw.newLine();
                    bw.write(String.valueOf(cpuCount));
                    bw.newLine();
                    bw.write(String.valueOf(cpuMaxFreq));
                    bw.newLine();
                    bw.write(gpuModel);
                    bw.newLine();
                    bw.write(gpuBrand);
                    bw.newLine();
                    bw.write(String.valueOf(gpuMaxFreq));
                    bw.newLine();
                    bw.write(String.valueOf(deviceInfo.cacheVersion));
                    bw.newLine();
                    bw.write(String.valueOf(cpuMinFreq));
                    bw.newLine();
                    StringBuilder valueBuilder = new StringBuilder(50);
                    if (cpuFreqArray != null && cpuFreqArray.length > 0) {
                        for (int i = 0; i < cpuFreqArray.length; i++) {
                            valueBuilder.append(cpuFreqArray[i]);
                            if (i < cpuFreqArray.length - 1) {
                                valueBuilder.append(',');
                            }
                        }
                    }
                    bw.write(valueBuilder.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Resetting the flag lets a later call try the write again.
                    cacheLoaded = false;
                } finally {
                    if (bw != null) {
                        try {
                            bw.flush();
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the highest per-core max clock in GHz, reading sysfs only when no positive value is
     * held yet or the per-core array does not exist. Each read also fills cpuFreqArray and lowers
     * cpuMinFreq.
     */
    public float getCpuMaxFreq(){
    	if(cpuMaxFreq > 0 && cpuFreqArray != null) return cpuMaxFreq;
        int cpuCores = getCpuCount();
        if (cpuFreqArray == null) {
            cpuFreqArray = new float[cpuCores];
            deviceInfo.hardwareStats.cpuFreqArray = cpuFreqArray;
        }
    	for(int i=0;i<cpuCores;i++){
    		 try{
    		 // cpuinfo_max_freq holds kHz; a core without this file keeps 0 in its slot.
    		 File cpuCore = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
    		 if(cpuCore.exists()){
         		 FileReader fr = new FileReader(cpuCore);
         		 BufferedReader br = new BufferedReader(fr);
         		 String cpuMaxFreqStr = br.readLine();
         		 fr.close();
         		 if(cpuMaxFreqStr!=null){
         			 // kHz divided by 1,000,000 gives GHz, so 2457600 becomes 2.4576.
         			 float currentFreq = Long.parseLong(cpuMaxFreqStr)/1000000.0f;
                     cpuFreqArray[i] = currentFreq;
         			 if(cpuMaxFreq < currentFreq){
         				 cpuMaxFreq = currentFreq;
         			 }
         			 // The first core read sets the minimum, and later cores only lower it.
         			 if(cpuMinFreq == 0){
         			     cpuMinFreq = currentFreq;
         			 }else if(cpuMinFreq > currentFreq){
         			     cpuMinFreq = currentFreq;
         			 }
         		 }
    		 }}catch(Exception ex){
    			 // Any read or parse failure stops the scan, leaving the remaining cores at 0.
    			 break;
    		 }
    	}
        if(cpuMinFreq == 0){
            // If no core was read, the minimum takes the maximum, which is still 0 in that case.
            cpuMinFreq = cpuMaxFreq;
        }
        deviceInfo.hardwareStats.cpuMinFreq = cpuMinFreq;
		// With the cache flag on, clearing it and calling saveCache rewrites the file with the
		// fresh clocks; if gpuModel is still null, saveCache does nothing and the flag stays
		// false.
		if(cacheLoaded){
            cacheLoaded = false;
            saveCache();
        }
    	return cpuMaxFreq;
    }
    /**
     * Caches the processor count the first time, unless the cache file already set a nonzero
     * count.
     */
    public int getCpuCount() {
        if(cpuCount == 0) {
            cpuCount = Runtime.getRuntime().availableProcessors();
        }
        return cpuCount;
    }

    @Override
    public int getCpuScore(){
    	// Scores the cpuCount field as read, so it gives 2 while the count is still 0. Six cores,
    	// for example, fall to the second test and score 8.
    	int cpuScore = 0;
        if(cpuCount >= 8){
            cpuScore = 10;
        }else if(cpuCount >= 6){
            cpuScore = 8;
        }else if(cpuCount >= 4){
            cpuScore = 7;
        }else if(cpuCount >= 2){
            cpuScore = 4;
        }else {
        	cpuScore = 2;
        }
    	return cpuScore;
    }
    @Override
    public int getScreenScore(){
    	int score = 0;
    	// Density score runs from 1 up to 10, with each band's upper edge included; a density of
    	// exactly 3.0 scores 6.
    	float density = this.density;
    	if(density <= 1.4f){
    		score = 1;
    	}else if(density <= 1.5f){
    		score = 2;
    	}else if(density <= 2.0f){
    		score = 4;
    	}else if(density <= 2.5f){
    		score = 5;
    	}else if(density <= 3.0f){
    		score = 6;
    	}else if(density <= 3.5f){
    		score = 8;
    	}else if(density <= 4.0f){
    		score = 9;
    	}else{
    		score = 10;
    	}
    	//分辨率
    	int pixel = screenWidth *  screenHeight;
    	int resolutionScore = 0;
    	if(pixel >= 4320 * 2048){
    		resolutionScore = 10;
    	}else if(pixel >= 2560 * 1440){
    		resolutionScore = 9;
    	}else if(pixel >1920 * 1080){
    		resolutionScore = 8;
    	}else if(pixel == 1920 * 1080){
    		resolutionScore = 7;
    	}else if(pixel >1280 * 720){
    		resolutionScore = 6;
    	}else if(pixel == 1280 * 720){
    		resolutionScore = 5;	
    	}else if(pixel >= 1024 * 768){
    		resolutionScore = 4;
    	}else if(pixel >= 1024 * 600){
    		resolutionScore = 3;
    	}else{
    		resolutionScore = 1;
    	}
    	// Average of the two scores, rounded half up: density 3.0 (6) with 1080x2340 (8) gives 7,
    	// and 6 with 7 gives round(6.5), which is 7.
    	return Math.round((score + resolutionScore) / 2f);
    }
    @Override
    public int getMemoryScore(){
    	int score = 0;
    	// Total memory in MB is scored first, then available memory, and the two are averaged.
    	if(deviceInfo.totalMemoryMb > 256){
    		score = 10;
    	}else if(deviceInfo.totalMemoryMb >= 256){
    		score = 8;
    	}else if(deviceInfo.totalMemoryMb >= 192){
    		score = 7;
    	}else if(deviceInfo.totalMemoryMb >= 128){
    		score = 5;
    	}else if(deviceInfo.totalMemoryMb >= 96){
    		score = 3;
    	}else{
    		score = 4;
    	}
    	int availScore = 0;
    	if(deviceInfo.availMemoryMb >= 512){
    		availScore = 10;
    	}else if(deviceInfo.availMemoryMb >= 256){
    		availScore = 8;
    	}else if(deviceInfo.availMemoryMb >= 128){
    		availScore = 6;
    	}else{
    		availScore = 1;
    	}
    	// Integer division truncates the average, so total 10 and available 8 give 9, while 7 and
    	// 6 give 6.
    	return (score+availScore) / 2;
    }
    @Override
    public int getGpuScore(){
    	// 14 is the score for any matched model whose branch sets no score of its own, such as the
    	// branches that only fill a default clock.
    	int score = 14;
    	if(gpuModel == null){
    		try{
    			int count = 0;
    			// The model string is written on the GL thread, so this polls up to 100 times with
    			// 1 ms sleeps before scoring; if it is still null, the score is 0.
    			while(gpuModel == null && count < 100){
    				count++;
    				Thread.sleep(1);
    			}
    		}catch(Exception ex){
    		}
    	}
        // A local copy receives the per-model default clocks, so the field changes only at the end
        // and only when it is still unknown.
        long gpuMaxFreq = this.gpuMaxFreq;
    	if(gpuModel != null){
    		if(gpuModel.contains("Adreno")){
	   			 gpuBrand  = "高通";
	   			 // The first family branch tests digit substrings in a fixed order and takes the
	   			 // first match, so a model containing 53 scores 20, or 19 when cpuMaxFreq is at
	   			 // most 1.5 GHz. The prefix tests near the end only catch models that none of the
	   			 // digit tests matched.
	   			 if(gpuModel.contains("530") || gpuModel.contains("53") || gpuModel.startsWith("Adreno (TM) 5") || gpuModel.startsWith("Adreno (TM) 6")){
                     if(cpuMaxFreq > 1.5f) {
                         score = 20;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 624;
                         }
                     }else{
                         score = 19;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 510;
                         }
                     }
	    		 }else if(gpuModel.contains("430")){
                     score = 18;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 650;
                     }
	    		 }else if(gpuModel.contains("420") || gpuModel.contains("418")){
                     score = 16;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 600;
                     }
	    		 }else if(gpuModel.contains("510") || gpuModel.contains("506")|| gpuModel.contains("505")){
                     score = 15;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 500;
                     }
	    		 }else if(gpuModel.contains("330")){
                     if(cpuMaxFreq > 2.3f){
                         score = 15;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 578;
                         }
                     }else{
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 450;
                         }
                     }
	    		 }else if(gpuModel.contains("405")){
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 550;
                     }
	    		 }else if(gpuModel.contains("320")){
                     score = 13;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 400;
                     }
	    		 }else if(gpuModel.contains("225")){
                     score = 11;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 400;
                     }
	    		 }else if(gpuModel.contains("305") || gpuModel.contains("306")|| gpuModel.contains("308")){
                     score = 10;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 400;
                     }
	    		 }else if(gpuModel.contains("220")){
                     score = 8;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 266;
                     }
	    		 }else if(gpuModel.contains("205") || gpuModel.contains("203")){
                     score = 6;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 266;
                     }
	    		 }else if(gpuModel.contains("200")){
                     score = 5;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 133;
                     }
	    		 }else if(gpuModel.startsWith("Adreno 5") || gpuModel.startsWith("Adreno 6")){
                     score = 20;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 624;
                     }
	    		 }else if(gpuModel.startsWith("Adreno 4")){
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 500;
                     }
	    		 }else if(gpuModel.startsWith("Adreno 3")){
                     score = 10;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 400;
                     }
	    		 }else{
                     score = 0;
	    		 }
    		}else if(gpuModel.contains("Mali")){
    			 // Lower-cased hardware name, used below only to match digit strings in one
    			 // sub-branch.
    			 String hardware = Build.HARDWARE.toLowerCase();
    			 if(gpuModel.contains("400 MP")){
                     score = 7;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 450;
                     }
    			 }else if(gpuModel.contains("400")){
    				 // For this model, a clock already known from sysfs or the cache picks the
    				 // score: above 400 MHz gives 5, anything else gives 4, and 266 is filled in
    				 // only when the clock is unknown.
    				 if(gpuMaxFreq > 400){
                         score = 5;
    				 }else if(gpuMaxFreq > 200){
                         score = 4;
    				 }else{
                         score = 4;
                         if(gpuMaxFreq == 0){
                        	gpuMaxFreq = 266;
		                 }
    				 }
    			 }else if(gpuModel.contains("450")){
        				 if(gpuMaxFreq > 650){
                             score = 6;
        				 }else if(gpuMaxFreq > 550){
                             score = 5;
        				 }else{
                             score = 5;
                             if(gpuMaxFreq == 0){
                            	gpuMaxFreq = 600;
    		                 }
        				 }
    			 }else if(gpuModel.contains("T624")){
                     score = 12;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 600;
                     }
    			 }else if(gpuModel.contains("T678")){
                     score = 15;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 600;
                     }
    			 }else if(gpuModel.contains("T628")){
    				 // These sub-branches pick the score from substrings of cpuModel, testing them
    				 // in order.
    				 if(cpuModel.contains("5420")){
                         score = 14;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 533;
                         }
    				 }else if(cpuModel.contains("5422")){
                         score = 14;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 533;
                         }
    				 }else if(cpuModel.contains("5430") || cpuModel.contains("5800")){
                         score = 15;
                         if(gpuMaxFreq == 0){
    					    gpuMaxFreq = 600;
                         }
		             }else{
                         score = 13;
                         if(gpuMaxFreq == 0){
                             score = 13;
                            gpuMaxFreq = 500;
                         }
    				 }
    			 }else if(gpuModel.contains("T604")){
                     score = 9;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 533;
                     }
    			 }else if(gpuModel.contains("T760")){
    				 if(hardware.contains("7420")){
                         score = 16;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 782;
                         }
    				 }else if(hardware.contains("5433")){
                         score = 15;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 700;
                         }
                     }else{
                         score = 14;
                         if(gpuMaxFreq == 0){
		                    gpuMaxFreq = 500;
    				 	}
    				 }
    			}else if(gpuModel.contains("T720")){
                    // Tests run in order, so any cpuModel containing the broad substring in the
                    // first test scores 15 before the more specific ones are checked.
                    if(cpuModel.contains("7580") || cpuModel.contains("EXYNOS")){
                        score = 15;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 668;
                        }
                    }else if(cpuModel.contains("MT6675") || cpuModel.contains("MT6753")){
                        score = 14;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 700;
                        }
                    }else if(cpuModel.contains("MT6673") || cpuModel.contains("MT")){
                        score = 13;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 400;
                        }
                    }else{
                        score = 12;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 600;
                        }
                    }
        		}else if(gpuModel.contains("T880 MP")){
	    			 if(cpuModel.contains("EXYNOS88") || cpuModel.contains("EXYNOS")) {
                         score = 18;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 650;
                         }
	    			 }else if(cpuModel.contains("MT679") ) {
                         score = 17;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 900;
                         }
	    			}else if(cpuModel.contains("MT6797T") ) {
                         score = 16;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 850;
                         }
	    			}else if(cpuModel.contains("MT679M") ) {
                         score = 15;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 700;
                         }
	    			}else if(cpuModel.contains("MT6797") ) {
                         score = 15;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 780;
                         }
	    			}else if(cpuModel.contains("MT675") ) {
                         score = 13;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 900;
                         }
	    			 }else if(cpuModel.contains("HI36") ) {
                         score = 18;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 900;
                         }
	    			 }else{
                         score = 14;
                         if (gpuMaxFreq == 0) {
                             gpuMaxFreq = 700;
                         }
	    			 }
        		}else if(gpuModel.contains("T860")){
	    			 if(cpuModel.contains("MT66755") || cpuModel.contains("EXYNOS")){
                         score = 17;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 700;
                         }
	    			 }else if(cpuModel.contains("MT6675")){
                         score = 14;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 400;
                         }
	    			 }else if(cpuModel.contains("MT673") || cpuModel.contains("MT")){
                         score = 13;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 400;
                         }
	    			 }else{
                         score = 12;
                         if(gpuMaxFreq == 0){
                             gpuMaxFreq = 500;
                         }
                     }
        		}else if(gpuModel.contains("T830")){
                    score = 15;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 500;
                    }
        		}else if(gpuModel.contains("T820")){
                    score = 14;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 700;
                    }
        		}else{
                    score = 0;
        		}
    		}else if(gpuModel.contains("PowerVR")){
    			if(gpuModel.contains("SGX 530")){
                    score = 4;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 100;
                    }
    			}else if(gpuModel.contains("SGX 535")){
                    score = 5;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 150;
                    }
    			}else if(gpuModel.contains("SGX 531")){
                    score = 6;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 280;
                    }
    			}else if(gpuModel.contains("SGX 544") || gpuModel.contains("SGX 543")){
                    score = 8;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 480;
                    }
    			}else if(gpuModel.contains("G6200") || gpuModel.contains("6200")){
    				// When cpuModel contains the first substring, only a default clock is set and
    				// the score stays at 14.
    				if(cpuModel.contains("MT6795")){
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 700;
                        }
	    			}else if(cpuModel.contains("MT6595M")){
                        score = 12;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 450;
                        }
	    			}else if(cpuModel.contains("MT6595") || cpuModel.contains("6595T")){
                        score = 13;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 600;
                        }
	    			}else{
                        score = 13;
                        if(gpuMaxFreq == 0){
                            gpuMaxFreq = 600;
                        }
	    			}
    			}else if(gpuModel.contains("G6400") || gpuModel.contains("G6430") || gpuModel.contains("G6") || gpuModel.contains("6")){
                    score = 15;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 533;
                    }
    			}else if(gpuModel.contains("6450") || gpuModel.contains("7")){
                    score = 17;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 533;
                    }
    			}else{
                    score = 8;
                    if(gpuMaxFreq == 0){
                        gpuMaxFreq = 500;
                    }
    			}	
    		 }else if(gpuModel.contains("NVIDIA")){
    			 // This branch scores from deviceInfo.cpuMaxFreq and deviceInfo.cpuCount rather
    			 // than this class's own CPU fields, taking the first test that passes.
    			 if(deviceInfo.cpuMaxFreq >= 1.8f && deviceInfo.cpuCount > 2){
                     score = 16;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 1000;
                     }
    			 }else if(deviceInfo.cpuMaxFreq >= 2.2f && deviceInfo.cpuCount >= 2){
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 825;
                     }
    			 }else if(deviceInfo.cpuMaxFreq >= 2.0f && deviceInfo.cpuCount >= 2){
                     score = 12;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 660;
                     }
    			 }else if(deviceInfo.cpuMaxFreq >= 1.8f && deviceInfo.cpuCount >= 2){
                     score = 10;
                     if(gpuMaxFreq == 0){
                         gpuMaxFreq = 672;
                     }
    			 }else{
                     score = 8;
                     if(gpuMaxFreq == 0){
                    	gpuMaxFreq = 520;
    			 	}
    			 }
    		 }else{
    			 score = 0;
    		 }
    	}else{
    		score = 0;
    	}
    	// The field takes the default only when sysfs and the cache gave nothing; hardwareStats
    	// then gets the field, which is either the measured clock or that default.
    	if(this.gpuMaxFreq == 0 && gpuMaxFreq > 0){
    		this.gpuMaxFreq = gpuMaxFreq;
    	}
        deviceInfo.hardwareStats.gpuMaxFreq = this.gpuMaxFreq;
    	return score;
    }
    
    @Override
    public int getBrandScore(){
    	int score = 5;
    	// Brand is lower-cased before the substring tests; an empty brand scores 1, the three
    	// listed tiers score 10, 8 or 7, and any other brand scores 5.
    	String brand = Build.BRAND.toLowerCase();
		if(TextUtils.isEmpty(brand)) {
			score = 1;	
		}else if(brand.contains("samsung") || brand.contains("google")){  //三星、谷歌
			score = 10;
		}else if(brand.contains("huawei")){ //华为
			score = 8;
		}else if(brand.contains("xiaomi") || brand.contains("meizu")){ //小米 魅族
			score = 7;
		}
    	return score;
    }
    /**
     * Returns the index of the first group whose joined string contains model, or -1 if none does.
     * For example, MT6797 is missing from groups K to E and appears in group D, so the result is
     * 7.
     */
    int findChipIndex(String model) {
        for (int i = 0; i < chipsetGroups.length; i++) {
            String group = chipsetGroups[i];
            if (group != null && group.contains(model)) {
                return i;
            }
        }
        return -1;
    }
    
    void detectChip() {
    	// Works out the SoC name and vendor label, then sets cpuLevel to the chip's group index,
    	// or to an estimate from the hardware name, core count and clock when the name matches no
    	// group.
    	String myBuildHardware = Build.HARDWARE.toUpperCase();
    	int range = 0;
    	if(!TextUtils.isEmpty(myBuildHardware)){
            String socString = null;
            // When both CPU model and brand are already known (from the cache or an earlier call),
            // the model is reused and the vendor label is left as it is.
            if (this.cpuModel != null && !TextUtils.isEmpty(this.cpuModel) && cpuBrand != null && !TextUtils.isEmpty(cpuBrand)) {
                socString = this.cpuModel;
            } else {
                if (myBuildHardware.contains("EXYNOS")) {
                    socString = myBuildHardware.replace("samsung", "");
                } else {
                    try {
                        // Reads the system property ro.board.platform through Build's non-public
                        // getString method by reflection; any failure leaves socString null, and
                        // the next check may replace it.
                        Class buildClz = Class.forName("android.os.Build");
                        Method get = buildClz.getDeclaredMethod("getString", new Class[]{String.class});
                        get.setAccessible(true);
                        socString = (String) get.invoke(Build.class, "ro.board.platform");
                        if (socString != null && socString.equals("mtk")) {
                            socString = myBuildHardware;
                        }
                    } catch (Exception e) {
                    }
                    // The hardware name, when at least 4 characters long, replaces a platform
                    // value that is empty, unknown or matches the two vendor substrings checked
                    // here.
                    if ((myBuildHardware != null) && (myBuildHardware.length() >= 4))
                        if ((TextUtils.isEmpty(socString)) || (socString.equals("unknown")) || (socString.contains("samsungexynos")) || (socString.contains("mrvl"))) {
                            socString = myBuildHardware;
                        }
                }
                if (socString != null)
                    socString = socString.toUpperCase();
                // With no SoC name at all, detection stops and cpuLevel keeps its earlier value.
                if (socString == null) {
                    return;
                }
                // The first substring test that matches sets the vendor label, so a name matching
                // several tests gets the earliest; an unmatched name uses the upper-cased hardware
                // string as the label.
                if ((socString.contains("EXYNOS")) || (socString.contains("SMDK")) || (socString.contains("UNIVERSAL")))
                    cpuBrand = "三星";
                else if ((socString.contains("MSM")) || (socString.contains("APQ")) || (socString.contains("QSD")))
                    cpuBrand = "高通";
                else if ((socString.contains("REDHOOKBAY")) || (socString.contains("MOOREFIELD")) || (socString.contains("MERRIFIELD")))
                    cpuBrand = "英特尔";
                else if (socString.contains("MT"))
                    cpuBrand = "联发科";
                else if (socString.contains("OMAP"))
                    cpuBrand = "德州仪器";
                else if (socString.contains("PXA"))
                    cpuBrand = "Marvell";
                else if ((socString.contains("HI")) || (socString.contains("K3")))
                    cpuBrand = "华为海思";
                else if ((socString.contains("SP")) || (socString.contains("SC")))
                    cpuBrand = "展讯";
                else if ((socString.contains("TEGRA")) || (socString.contains("NVIDIA")))
                    cpuBrand = "NVIDIA";
                else if (socString.startsWith("LC"))
                    cpuBrand = "联芯科技";
                else {
                    cpuBrand = myBuildHardware;
                }
                // Stored so later calls take the reuse branch above, since cpuBrand is now
                // non-empty too.
                this.cpuModel = socString;
            }
            String baseChip = socString;
            this.deviceInfo.hardwareStats.cpuBrand = cpuBrand;
            this.deviceInfo.hardwareStats.cpuModel = baseChip;
            // An exact group match gives the level straight away.
            this.cpuLevel = (range = findChipIndex(baseChip));
            if ((range < 0) && (baseChip != null)) {
                if ((baseChip.startsWith("MSM")) && (baseChip.length() > 5)) {
                    // Replaces the fifth character with X so a family entry can match: MSM8974
                    // becomes MSM8 plus X plus 74, that is MSM8X74, found in group D, giving level
                    // 7.
                    baseChip = baseChip.substring(0, 4) + "X" + baseChip.substring(5);
                    range = findChipIndex(baseChip);
                    this.cpuLevel = range;
                } else if ((baseChip.startsWith("MT")) && (baseChip.charAt(baseChip.length() - 1) >= '0') && (baseChip.charAt(baseChip.length() - 1) <= '9')) {
                    // For an MT name ending in a digit, the last digit becomes X, so MT6758
                    // becomes MT675X, found in group E, giving level 6.
                    baseChip = baseChip.substring(0, baseChip.length() - 1) + "X";
                    range = findChipIndex(baseChip);
                    this.cpuLevel = range;
                }
            }
            // Only a positive index returns here; a match in group K (index 0) or no match goes on
            // to the estimate below.
            if (range > 0)
                return;
            // chip not in the known groups: estimate the level from the hardware name and core count
            if ((myBuildHardware.contains("MSM")) || (myBuildHardware.contains("EXYNOS")) || (myBuildHardware.contains("QCOM")) || (myBuildHardware.contains("QUALCOMM")) || (myBuildHardware.contains("APQ"))) {
                // The estimate uses deviceInfo.cpuCount, not this class's cpuCount, and the
                // hardware name, not the SoC string; the first vendor test that matches sets the
                // scale.
                if (this.deviceInfo.cpuCount >= 8)
                    range = 10;
                else if (this.deviceInfo.cpuCount >= 4)
                    range = 8;
                else if (this.deviceInfo.cpuCount >= 2)
                    range = 5;
                else
                    range = 3;
            } else if ((myBuildHardware.contains("MOOREFIELD")) || (myBuildHardware.contains("HI"))) {
                if (this.deviceInfo.cpuCount >= 8) {
                    range = 8;
                } else if (this.deviceInfo.cpuCount >= 4) {
                    range = 6;
                } else if (this.deviceInfo.cpuCount >= 2) {
                    range = 4;
                } else {
                    range = 2;
                }
            } else if ((myBuildHardware.contains("MERRIFIELD")) || (myBuildHardware.contains("CLOVERTRAIL") || (myBuildHardware.contains("REDHOOKBAY")) || (myBuildHardware.contains("TEGRA") || (myBuildHardware.contains("NVIDIA")) || (myBuildHardware.contains("K3")))) ) {
                if (this.deviceInfo.cpuCount >= 8) {
                    range = 7;
                } else if (this.deviceInfo.cpuCount >= 4) {
                    range = 5;
                } else if (this.deviceInfo.cpuCount >= 2) {
                    range = 4;
                } else {
                    range = 2;
                }
            } else if ((myBuildHardware.contains("SMDK")) || (myBuildHardware.contains("MT"))) {
                if (this.deviceInfo.cpuCount >= 8) {
                    range = 6;
                } else if (this.deviceInfo.cpuCount >= 4) {
                    range = 5;
                } else if (this.deviceInfo.cpuCount >= 2) {
                    range = 3;
                } else {
                    range = 1;
                }
            } else if (myBuildHardware.contains("PXA")) {
                if (this.deviceInfo.cpuCount >= 8) {
                    range = 5;
                } else if (this.deviceInfo.cpuCount >= 4) {
                    range = 3;
                } else if (this.deviceInfo.cpuCount >= 2) {
                    range = 2;
                } else {
                    range = 1;
                }
            } else if ((myBuildHardware.contains("SP")) || (myBuildHardware.contains("SC")) || (myBuildHardware.contains("OMAP"))) {
                if (this.deviceInfo.cpuCount >= 8) {
                    range = 4;
                } else if (this.deviceInfo.cpuCount >= 4) {
                    range = 2;
                } else if (this.deviceInfo.cpuCount >= 2) {
                    range = 1;
                } else {
                    range = 0;
                }
            } else {
                range = 0;
            }

            // A max clock below 2.0 GHz takes 2 off the estimate and one below 2.5 GHz takes 1
            // off, with a floor of 0. For example, 8 cores in the first vendor group at 2.2 GHz
            // give 10 minus 1, which is 9.
            if (this.deviceInfo.cpuMaxFreq < 2.0F) {
                range -= 2;
            } else if (this.deviceInfo.cpuMaxFreq < 2.5F) {
                range--;
            }
            if (range < 0) {
                range = 0;
            }
        }
        // Also reached with range 0 when Build.HARDWARE is empty, giving level 0.
        this.cpuLevel = range;
    }
    
    /**
     * Group index or estimate from the last detectChip run; higher means a stronger chip.
     */
    private int cpuLevel;
    @Override
	public int getCpuLevel() {
		// Detection runs again on every call, so the level reflects the current cpuModel, cpuBrand
		// and deviceInfo clock and core count.
		detectChip();
		return cpuLevel;
	}

    public long getGpuMaxFreq() {
        return gpuMaxFreq;
    }

    /**
     * Looks for a GPU max clock in MHz in three places, stopping at the first positive value: the
     * platform gpusysfs files, then the first devfreq entry whose name contains kgsl, then a
     * recursive search under /sys/devices.
     */
    public long readGpuMaxClock() {
        long gpuMaxFreq = 0;
        try{
            File gpuMaxFile = new File("/sys/devices/platform/gpusysfs/gpu_max_clock");
            if(!gpuMaxFile.exists()){
                gpuMaxFile = new File("/sys/devices/platform/gpusysfs/max_freq");
            }
            if(gpuMaxFile.exists()) {
                FileReader fr = new FileReader(gpuMaxFile);
                BufferedReader br = new BufferedReader(fr);
                String maxFreqStr = br.readLine();
                if (maxFreqStr != null) {
                    // The value is divided by 1,000,000, so a reading of 600000000 becomes 600.
                    gpuMaxFreq = Long.parseLong(maxFreqStr);
                    if (gpuMaxFreq > 0) {
                        gpuMaxFreq = gpuMaxFreq / 1000 / 1000;
                    }
                }
                fr.close();
                if(gpuMaxFreq > 0){
                    return gpuMaxFreq;
                }
            }
            File dirDevFreq = new File("/sys/class/devfreq/");
            if(dirDevFreq.exists() && dirDevFreq.isDirectory()){
                File[] deviceFiles = dirDevFreq.listFiles();
                if(deviceFiles == null){
                    // If the directory cannot be listed, the method returns 0 at once and the
                    // recursive fallback below is skipped.
                    return 0;
                }
                for(int i=0;i<deviceFiles.length;i++){
                    String fileName = deviceFiles[i].getName();
                    if(fileName.contains("kgsl")){
                        File maxFreqFile = new File(deviceFiles[i].getAbsolutePath() + "/max_freq");
                        if(!maxFreqFile.exists()){
                            maxFreqFile = new File(deviceFiles[i].getAbsolutePath() + "/max_gpuclk");
                        }
                        if(maxFreqFile.exists()){
                            FileReader fr = new FileReader(maxFreqFile);
                            BufferedReader br = new BufferedReader(fr);
                            String maxFreqStr = br.readLine();
                            if(maxFreqStr != null){
                                gpuMaxFreq = Long.parseLong(maxFreqStr);
                                if(gpuMaxFreq > 0) {
                                    gpuMaxFreq =  gpuMaxFreq / 1000/1000;
                                }
                            }
                            fr.close();
                        }
                        // Only the first kgsl entry is tried, even when it has neither file.
                        break;
                    }
                }
            }
        }catch(Exception ex){
        }
        // Reached with 0 when nothing matched or an exception was swallowed above.
        if(gpuMaxFreq == 0){
            gpuMaxFreq = findGpuMaxFreq("/sys/devices/");
        }
        return gpuMaxFreq;
    }

    /**
     * Depth-first search that goes down only into child directories whose names contain kgsl and
     * returns the first positive result. Only after the children does it check this directory's
     * own max_freq or max_gpuclk. Any exception yields whatever value was reached, usually 0.
     */
    public long findGpuMaxFreq(String devicePolicyDir){
        long gpuMaxFreq = 0;
        try{
            File policyDir = new File(devicePolicyDir);
            if(!policyDir.exists()){
                return 0;
            }
            if(!policyDir.isDirectory()){
                return 0;
            }
            File[] deviceFiles = policyDir.listFiles();
            if(deviceFiles == null){
                return 0;
            }
            for(int i=0;i<deviceFiles.length;i++){
                File child = deviceFiles[i];
                if(child != null){
                    String fileName = child.getName();
                    if(fileName.contains("kgsl") && child.isDirectory()){
                        // The recursion only follows directories named with kgsl, so the search
                        // stays within those paths below the starting directory.
                        gpuMaxFreq = findGpuMaxFreq(child.getAbsolutePath());
                        if(gpuMaxFreq > 0){
                            return gpuMaxFreq;
                        }
                    }
                }
            }
            File maxFreqFile = new File(devicePolicyDir + "/max_freq");
            if(!maxFreqFile.exists()){
                maxFreqFile = new File(devicePolicyDir + "/max_gpuclk");
            }
            if(maxFreqFile.exists()){
                FileReader fr = new FileReader(maxFreqFile);
                BufferedReader br = new BufferedReader(fr);
                String maxFreqStr = br.readLine();
                if(maxFreqStr != null){
                    // Same unit conversion as readGpuMaxClock: dividing by 1,000,000 turns
                    // 600000000 into 600.
                    gpuMaxFreq = Long.parseLong(maxFreqStr);
                    if(gpuMaxFreq > 0) {
                        gpuMaxFreq = gpuMaxFreq / 1000 / 1000;
                    }
                }
                fr.close();
            }
        }catch(Exception ex){
        }
        return gpuMaxFreq;
    }
}
