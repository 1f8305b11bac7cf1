package com.baidu.xgroup.widget.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji text and panel. Type 0 only renders emoji codes such as "[微笑]" as images; type 1 also
 * builds the panel pages that write into the EditText.
 */
public class EmoJiHelper {

    public static final String DELETE_DESC = "[删除]";
    public static final int COLUMNS = 7;
    /**
     * Emojis per page; the last cell of each page is the delete key.
     */
    public static final int PAGE_SIZE = COLUMNS * 3 - 1;

    public int mType;
    public Context mContext;
    public EditText mEditText;
    public int mMaxLength = Integer.MAX_VALUE;

    public EmoJiHelper(int type, Context context, EditText editText) {
        mType = type;
        mContext = context;
        mEditText = editText;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    /**
     * The text with every known emoji code shown as its image.
     */
    public CharSequence getEmoijiStr(String content) {
        if (content == null) {
            return "";
        }
        return EmoJiUtils.parseEmoJi(mContext, content);
    }

    /**
     * One grid per page of emojis, each ending with the delete key.
     */
    public List<View> getPagers() {
        List<View> pagers = new ArrayList<>();
        List<EmojiEntity> all = EmoJiUtils.getAllRes();
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            List<EmojiEntity> page = new ArrayList<>(all.subList(start, Math.min(all.size(), start + PAGE_SIZE)));
            page.add(createDeleteEntity());
            pagers.add(createPage(page));
        }
        return pagers;
    }

    private EmojiEntity createDeleteEntity() {
        EmojiEntity entity = new EmojiEntity();
        entity.desc = DELETE_DESC;
        entity.image = EmoJiUtils.getEmoJiMap().get(DELETE_DESC);
        return entity;
    }

    private View createPage(final List<EmojiEntity> page) {
        ExpandGridView gridView = new ExpandGridView(mContext);
        gridView.setNumColumns(COLUMNS);
        gridView.setSelector(android.R.color.transparent);
        final EmoJiAdapter adapter = new EmoJiAdapter(mType, mContext, R.layout.item_row_emoji, page);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mEditText == null) {
                    return;
                }
                String desc = adapter.getItem(position).getDesc();
                if (DELETE_DESC.equals(desc)) {
                    deleteBeforeCursor();
                } else {
                    insertAtCursor(desc);
                }
            }
        });
        return gridView;
    }

    /**
     * Inserts the emoji code at the cursor unless the text would exceed the maximum length.
     */
    private void insertAtCursor(String desc) {
        Editable editable = mEditText.getText();
        if (editable.length() + desc.length() > mMaxLength) {
            return;
        }
        int start = Math.max(mEditText.getSelectionStart(), 0);
        editable.insert(start, EmoJiUtils.parseEmoJi(mContext, desc));
    }

    /**
     * Deletes one character, or the whole emoji code that ends at the cursor.
     */
    private void deleteBeforeCursor() {
        Editable editable = mEditText.getText();
        int end = mEditText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        String before = editable.subSequence(0, end).toString();
        if (before.endsWith("]")) {
            int open = before.lastIndexOf('[');
            if (open >= 0 && EmoJiUtils.getEmoJiMap().containsKey(before.substring(open))) {
                editable.delete(open, end);
                return;
            }
        }
        editable.delete(end - 1, end);
    }
}
