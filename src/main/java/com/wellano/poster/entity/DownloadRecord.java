/*
 * Plain greenDAO entity for one downloaded item, stored as a row of DOWNLOAD_RECORD through
 * DownloadRecordDao. The DAO uses the all-arguments constructor to rebuild a record from a cursor
 * in column order. The empty constructor and setters serve code that builds a record to insert.
 * Any field left null is written as SQL NULL.
 */
package com.wellano.poster.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * 下载记录
 */
@Entity
public class DownloadRecord {
    /**
     * Null until the record is inserted. The insert writes the new row id back into this field,
     * and a record with a null id counts as having no key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String sourceId;
    private String coverImage;
    private String sourceUrl;
    private String sourceTitle;
    private String sourceDesc;
    private String sourceKeyWords;
    /**
     * Stored as epoch milliseconds in an INTEGER column, so values keep millisecond precision but
     * no time zone.
     */
    private Date createDate;
    private Date updateDate;

    /**
     * Argument order must match DownloadRecordDao.readEntity, which passes the column values
     * positionally.
     */
    public DownloadRecord(Long id, String sourceId, String coverImage, String sourceUrl,
            String sourceTitle, String sourceDesc, String sourceKeyWords, Date createDate,
            Date updateDate) {
        this.id = id;
        this.sourceId = sourceId;
        this.coverImage = coverImage;
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.sourceDesc = sourceDesc;
        this.sourceKeyWords = sourceKeyWords;
        this.createDate = createDate;
        this.updateDate = updateDate;
    }

    public DownloadRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceTitle() {
        return this.sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourceDesc() {
        return this.sourceDesc;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public String getSourceKeyWords() {
        return this.sourceKeyWords;
    }

    public void setSourceKeyWords(String sourceKeyWords) {
        this.sourceKeyWords = sourceKeyWords;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
