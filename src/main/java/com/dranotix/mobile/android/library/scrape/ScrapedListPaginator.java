package com.dranotix.mobile.android.library.scrape;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Iterator over consecutive pages of the list. Each page is a subList view, so changing the
 * backing list structurally invalidates earlier pages.
 */
public class ScrapedListPaginator implements Iterator<List<String>> {

    private List<String> scrapedList;
    private int listIteratorIndex = 0;
    private int itemsPerPage;
    private int size;

    public ScrapedListPaginator(List<String> scrapedList, int itemsPerPage) {
        this.scrapedList = scrapedList;
        this.size = scrapedList.size();
        setItemsPerPage(itemsPerPage);
    }

    @SuppressWarnings("unused")
    public int getSize() {
        return size;
    }

    @SuppressWarnings("unused")
    public int getNumPages() {
        // With size 10 and 3 per page this gives 12 / 3 = 4. With size 9 it gives 3.
        return itemsPerPage == 0 ? 0 : (size + itemsPerPage - 1) / itemsPerPage;
    }

    @Override
    public boolean hasNext() {
        Timber.i("ScrapedPaginator: hasNext: " + (getFirstItemIndex() < size));
        return getFirstItemIndex() < size;
    }

    @Override
    public List<String> next() {
        Timber.i("ScrapedPaginator: next: listIteratorIndex %d <%d, %d>", listIteratorIndex, getFirstItemIndex(), getLastItemIndex());
        List<String> nextItems = scrapedList.subList(getFirstItemIndex(), getLastItemIndex());
        listIteratorIndex++;
        return nextItems;
    }

    @Override
    public void remove() {
        // Takes the next page, removes those elements from the list and steps the index back. The
        // following page then starts where this one did. Only the page's own range is removed.
        List<String> nextItems = next();
        nextItems.clear();
        size = scrapedList.size();
        listIteratorIndex--;
    }

    private int getFirstItemIndex() {
        return listIteratorIndex * itemsPerPage;
    }

    private int getLastItemIndex() {
        int firstIndex = getFirstItemIndex();
        // The end index is exclusive and clamped to size. With size 10 and 3 per page, page 3
        // spans 9 to 10.
        return (size >= firstIndex + itemsPerPage)
                ? firstIndex + itemsPerPage
                : size;
    }

    private void setItemsPerPage(int itemsPerPage) {
        // Values below 1 make the whole list one page. With an empty list that is 0.
        itemsPerPage = itemsPerPage < 1 ? size : itemsPerPage;
        Timber.i("ScrapedPaginator: itemsPerPage " + itemsPerPage);
        this.itemsPerPage = itemsPerPage;
    }
}
