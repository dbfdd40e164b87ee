/*
 * Orders splash ads by id parsed as a number, ascending, so "9" sorts before "10" although it
 * would not as text; AdCacheProxy uses this order to pick the smallest id.
 */
package unnamed;

import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.Comparator;

public class AdSplashComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        try {
            SplashAdBean s1 = (SplashAdBean) o1;
            SplashAdBean s2 = (SplashAdBean) o2;
            //按 id 的数值升序排列
            Double id1 = Double.valueOf(s1.getId());
            Double id2 = Double.valueOf(s2.getId());
            return id1.compareTo(id2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
