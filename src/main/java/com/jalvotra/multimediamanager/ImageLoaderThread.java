/*
 * Worker loop that takes ImageRequests from a TaskSource, fills each with a bitmap from
 * BitmapCache (loading on a miss), releases it from the source, then delivers it to callbacks.
 * When the source is empty it waits on the source object's monitor, so producers must call notify
 * on that same object to wake it.
 */
package com.jalvotra.multimediamanager;

final class ImageLoaderThread extends Thread {

    
    public interface TaskSource {        
        public ImageRequest nextRequest();
        
        public void release(ImageRequest request);
    }
    
    private boolean stopped = false;
    
    private TaskSource source;
    
    
    ImageLoaderThread(TaskSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        while(true) {
            if (!stopped) {
                
                ImageRequest rq = source.nextRequest();
                
                if (rq != null) {
                    rq.setBitmap(BitmapCache.getInstance().get(rq.getKey(), true));
                    // Release runs before deliver, so the key is already gone from the source when
                    // callbacks run.
                    source.release(rq);
                    rq.deliver();
                    continue; 
                }
            }
            
            synchronized (source) {
                try {
                    source.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (stopped) {
                break;
            }
        }
    }
}
