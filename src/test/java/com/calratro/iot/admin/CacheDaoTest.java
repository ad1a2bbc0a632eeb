/*
 * Checks that the bean factory hands back one CacheDao instance and that cache rows are keyed by
 * account plus type. A second insertOrUpdate for the same pair replaces the content, while another
 * account's row is left as it was.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bean factory's one CacheDao and the DAO base working on t_cache. */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {

    @Test
    public void cacheRowsPerAccountAndType() {
        CacheDao dao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        assertSame(dao, BFactoryHelper.getBFactory().getBean(CacheDao.class));
        dao.insertOrUpdate("demo", UserCacheType.COMPANY, "{\"id\":101}");
        dao.insertOrUpdate("other", UserCacheType.COMPANY, "{\"id\":102}");
        // Same account and type as the first insert, so the content becomes {"id":103} and no
        // second demo row appears.
        dao.insertOrUpdate("demo", UserCacheType.COMPANY, "{\"id\":103}");
        assertEquals("{\"id\":103}", dao.getUserCache("demo", UserCacheType.COMPANY).getContent());
        assertNull(dao.getUserCache("demo", UserCacheType.USERS));
        assertTrue(dao.delete("demo", UserCacheType.COMPANY));
        assertNull(dao.getUserCache("demo", UserCacheType.COMPANY));
        // Deleting an already-removed row returns false.
        assertFalse(dao.delete("demo", UserCacheType.COMPANY));
        assertEquals("{\"id\":102}", dao.getUserCache("other", UserCacheType.COMPANY).getContent());
    }
}
