/*
 * Adds a list of IDataProtocol items to the base envelope, kept as the caller's own list object.
 */
package com.baidu.xgroup.data.net.response;

import com.baidu.xgroup.base.IDataProtocol;

import java.util.Iterator;
import java.util.List;

public class BaseListEntity <D extends IDataProtocol> extends BaseEntity {

    public List<D> mList;

    public BaseListEntity(List<D> child) {
        this.mList = child;
    }

    /**
     * Throws NullPointerException if the entity was built with a null list, whereas addAll simply
     * skips a null argument.
     */
    public void add(D data){
        mList.add(data);
    }

    public void addAll(List<D> data){
        if (data == null){
            return;
        }
        mList.addAll(data);
    }

    public Iterator<D> iterator() {
        return mList.iterator();
    }

    public List<D> list() {
        return mList;
    }


}
