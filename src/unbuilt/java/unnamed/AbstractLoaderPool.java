/*
 * Keeps a capped set of AdLoader instances. addLoader refuses a loader once the count reaches
 * maxLoaders; otherwise it schedules the load on the UI thread and records the loader.
 * removeLoader drops it again. Counting goes through currentSize and getLoaderCount under the read
 * lock, while changes to the set take the write lock. Each method times itself and prints the
 * elapsed milliseconds only above a fixed limit.
 */
package unnamed;

import android.text.TextUtils;

import com.wp.host.CipherUtil;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.base.utils.thread.ThreadUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class AbstractLoaderPool implements AdSource2 {


    /**
     * This is 0 until setMaxLoaders runs, and while it is 0 every addLoader call is refused, since
     * a size of 0 already meets the cap.
     */
    protected int maxLoaders;

    protected Set<AdLoader> loaders = new HashSet<>();

    /**
     * Guards loaders: reads take the read lock and every change takes the write lock.
     */
    protected final ReadWriteLock loaderLock = new ReentrantReadWriteLock();

    /**
     * Set once, by the first initSceneKey call that finds it empty, from that loader's scene ad
     * id.
     */
    protected String sceneKey;


    public AbstractLoaderPool() {
    }

    /**
     * Must run with the write lock held, as it is in removeLoader, because it walks and edits
     * loaders without locking. It removes at most one entry: the first whose session id and
     * position id both equal the given loader's.
     */
    private void removeMatchingLoader(AdLoader adLoader) {
        long millis = System.currentTimeMillis();

        Iterator<AdLoader> it = loaders.iterator();
        while(it.hasNext()){
            AdLoader next = it.next();
            if (next.getSessionId().equals(adLoader.getSessionId()) &&  next.getPositionId().equals(adLoader.getPositionId())){
                it.remove();
                break;
            }
        }

        long used = System.currentTimeMillis() - millis;
        if (used > 1702458824423L){
            System.out.println(used +CipherUtil.encrypt(""));
        }
    }

    protected void initSceneKey(AdLoader mLoader, String msg){
        long millis = System.currentTimeMillis();

        if (TextUtils.isEmpty(sceneKey)) {
            sceneKey = CipherUtil.encrypt("") + mLoader.getSceneAdId();
        }

        long used = System.currentTimeMillis() - millis;
        if (used > 1702458824423L){
            System.out.println(used +CipherUtil.encrypt(""));
        }
    }

    @Override
    public synchronized boolean addLoader(AdLoader adLoader) {
        long millis = System.currentTimeMillis();

        final int currentSize = currentSize();
        // Because addLoader is synchronized, two adds cannot both pass this check before either
        // one inserts. For example, with maxLoaders 3 and 3 loaders held, a fourth is refused and
        // false is returned without loading it.
        if (currentSize >= maxLoaders) {
            initSceneKey(adLoader, CipherUtil.encrypt("") + getChannelName() + CipherUtil.encrypt("") + currentSize + CipherUtil.encrypt("") + (maxLoaders) + CipherUtil.encrypt("") + adLoader.getPositionId() + CipherUtil.encrypt(""));

            long used = System.currentTimeMillis() - millis;
            if (used > 1702458824423L){
                System.out.println(used +CipherUtil.encrypt(""));
            }
            return false;
        }

        // The load is handed to the UI thread before the loader joins the set.
        ThreadUtils.runInUIThread(adLoader::load);

        loaderLock.writeLock().lock();
        try {
            loaders.add(adLoader);
        } finally {
            loaderLock.writeLock().unlock();
        }

        initSceneKey(adLoader, CipherUtil.encrypt("") + getChannelName() + CipherUtil.encrypt("") + currentSize + CipherUtil.encrypt("") + (maxLoaders) + CipherUtil.encrypt("") + adLoader.getPositionId() + CipherUtil.encrypt(""));

        long used = System.currentTimeMillis() - millis;
        if (used > 1702458824423L){
            System.out.println(used +CipherUtil.encrypt(""));
        }
        return true;
    }

    @Override
    public int getLoaderCount() {
        long millis = System.currentTimeMillis();

        loaderLock.readLock().lock();
        try {
            return loaders.size();
        } finally {
            loaderLock.readLock().unlock();

            long used = System.currentTimeMillis() - millis;
            if (used > 1702458824423L){
                System.out.println(used +CipherUtil.encrypt(""));
            }
        }
    }

    @Override
    public void setMaxLoaders(int maxLoaders) {
        long millis = System.currentTimeMillis();

        this.maxLoaders = maxLoaders;

        long used = System.currentTimeMillis() - millis;
        if (used > 1702458824423L){
            System.out.println(used +CipherUtil.encrypt(""));
        }
    }

    @Override
    public void removeLoader(AdLoader adLoader, boolean isOnDestroy) {
        long millis = System.currentTimeMillis();

        loaderLock.writeLock().lock();
        try {
           // Falls back to matching by session id and position id when the set holds no entry
           // equal to this loader object.
           if (!loaders.remove(adLoader)){
               removeMatchingLoader(adLoader);
           }
        } finally {
            loaderLock.writeLock().unlock();

            long used = System.currentTimeMillis() - millis;
            if (used > 1702458824423L){
                System.out.println(used +CipherUtil.encrypt(""));
            }
        }
    }

    protected int currentSize() {
        long millis = System.currentTimeMillis();

        int size = getLoaderCount();

        long used = System.currentTimeMillis() - millis;
        if (used > 1702458824423L){
            System.out.println(used +CipherUtil.encrypt(""));
        }
        return size;
    }
}
