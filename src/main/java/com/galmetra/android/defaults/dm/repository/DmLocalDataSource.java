/*
 * Builds the unfinished-download list that the presenter shows. Each SCO whose status is not -3,
 * and each knowledge item that KmLocalDataSource reports as uncompleted, becomes a DmDocument
 * typed "course" or "km" that carries its source object and URL. The combined list is sorted with
 * DmDocumentComparator.
 */
package com.galmetra.android.defaults.dm.repository;

import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.util.DmDocumentComparator;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DmLocalDataSource {

    public static List<DmDocument> getDownloadingFileList(){
        List<DmSco> allUnCompletedScoList = DmCourseLocalDataSource.getAllUnCompletedScoList();
        List<KnowledgeInfo> allUnCompletedKmList = KmLocalDataSource.getAllUnCompletedKmList();
        List<DmDocument> resultList = new ArrayList<>();
        List<DmDocument> elsResultList = new ArrayList<>();
        if(allUnCompletedScoList != null){
            for(int i = 0;i < allUnCompletedScoList.size(); i++){
                DmSco dmSco = allUnCompletedScoList.get(i);
                DmDocument dmDocument = new DmDocument();
                // SCO documents are keyed by SCO id, not course id, so each unfinished SCO appears
                // as its own entry.
                dmDocument.setId(dmSco.getScoId());
                Long createTime = dmSco.getCreateTime();
                // A missing SCO creation time becomes 0, so the setter never receives null from a
                // SCO.
                dmDocument.setCreateTime(createTime != null ? createTime : 0);
                dmDocument.setType("course");
                dmDocument.setScoInfo(dmSco);
                dmDocument.setUrl(dmSco.getUrl());
                elsResultList.add(dmDocument);
            }
        }

        List<DmDocument> kmResultList = new ArrayList<>();
        if(allUnCompletedKmList != null){
            for(int i = 0;i < allUnCompletedKmList.size(); i++){
                KnowledgeInfo knowledgeInfo = allUnCompletedKmList.get(i);
                DmDocument dmDocument = new DmDocument();
                dmDocument.setId(knowledgeInfo.getKnowledgeId());
                dmDocument.setCreateTime(knowledgeInfo.getCreateTime());
                dmDocument.setType("km");
                dmDocument.setUrl(knowledgeInfo.getFileUrl());
                dmDocument.setKmInfo(knowledgeInfo);
                kmResultList.add(dmDocument);
            }
        }
        // Knowledge documents go in first, and the stable sort keeps them ahead of SCO documents
        // that the comparator ranks equal. The result is never null but may be empty.
        resultList.addAll(kmResultList);
        resultList.addAll(elsResultList);
        Collections.sort(resultList,new DmDocumentComparator());
        return resultList;
    }
}
