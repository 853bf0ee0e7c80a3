package com.galmetra.android.defaults.dm.util;

import com.galmetra.android.defaults.dm.domain.DmDocument;

import java.util.Comparator;

/**
 * Orders download-manager rows newest first by create time; a missing time counts as 0, so such
 * rows go last.
 */
public class DmDocumentComparator implements Comparator<DmDocument> {

    @Override
    public int compare(DmDocument lhs, DmDocument rhs) {
        long left = timeOf(lhs);
        long right = timeOf(rhs);
        return left < right ? 1 : (left == right ? 0 : -1);
    }

    private static long timeOf(DmDocument document) {
        if (document == null || document.getCreateTime() == null) {
            return 0;
        }
        return document.getCreateTime();
    }
}
