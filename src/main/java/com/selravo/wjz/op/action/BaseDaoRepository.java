/*
 * Gives subclasses the greenDAO DAO for entity R, looked up once in the constructor by the class a
 * subclass names as its first type argument. A direct instance, or a subclass that leaves R
 * generic, makes those casts fail.
 */
package com.selravo.wjz.op.action;

import com.selravo.wjz.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.lang.reflect.ParameterizedType;

public class BaseDaoRepository<R, T extends AbstractDao<R, ?>> {

    private T dao;

    private DaoSession session;

    public BaseDaoRepository(DaoSession session) {
        this.session = session;
        //noinspection unchecked
        dao = (T) this.session.getDao((Class<R>)
                (((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0]));
    }

    protected T getDao() {
        return dao;
    }

    protected void clearSession() {
        this.session.clear();
    }

}
