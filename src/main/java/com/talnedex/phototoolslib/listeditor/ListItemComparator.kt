package com.talnedex.phototoolslib.listeditor

import com.talnedex.phototoolslib.listeditor.common.data.ListEditorDataProvider
import math.sort.SortKey

//компаратор для списка дата провайдера
internal class ListItemComparator(internal val descending : Boolean) : Comparator<ListEditorDataProvider.ListEditorData>{

    /**
     * Only the sign of the rank difference matters. For ranks 5 and 3, dr = -2, so item0 goes
     * first. Descending flips that. Equal ranks give 0.
     */
    override fun compare(item0: ListEditorDataProvider.ListEditorData, item1: ListEditorDataProvider.ListEditorData) : Int {

        val key0 = SortKey(item0.getText())
        val key1 = SortKey(item1.getText())

        val dr = key1.rank()-key0.rank()
        val dd = if (dr<0) -1 else if (dr>0) 1 else 0

        return if (descending) -dd else dd
    }
}
