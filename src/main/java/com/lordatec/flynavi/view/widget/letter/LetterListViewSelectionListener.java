/*
 * Bridges letter selection to LetterListView: a section index is mapped through the view's adapter
 * to the first matching item, and the list scrolls there unless the adapter returns -1.
 */
package com.lordatec.flynavi.view.widget.letter;

final class LetterListViewSelectionListener implements LetterSelectionListener {
    final LetterListView listView;

    LetterListViewSelectionListener(LetterListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onLetterSelected(int section) {
        // 找到对应节上的第一个项目
        int position = listView.adapter.getPositionForSection(section);
        // 存在对应节
        if (position != -1) {
            // 滚动到第一个位置
            listView.list.setSelection(position);
        }
    }
}
