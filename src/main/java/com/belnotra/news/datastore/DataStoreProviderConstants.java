/*
 * Declares, as string constants, the file name and version of the news database and the names of
 * its tables and columns. Entity tables (authors, keywords, tags, flavors, contributors, images,
 * sections, related stories) and one table per feed kind sit beside mapping tables whose rows each
 * pair two ids. Wherever a table's own key column is named, it is BaseColumns._ID. The promo feed
 * names resolve to the same strings as the article feed names, so both sets address one table and
 * one group of mapping tables.
 */
package com.belnotra.news.datastore;

import android.provider.BaseColumns;

/**
 * Database, table and column names of the news data store.
 */
interface DataStoreProviderConstants {

    /**
     * Both database values are compile-time constants, so Java inlines them into any class that
     * reads them, and such a class must be recompiled before a changed name or version reaches it.
     * The same holds for every string in this interface, including those set from BaseColumns._ID,
     * which is itself a constant.
     */
    public static final String DATABASE_NAME = "newsdatastore.db";
    /**
     * Schema version as a plain int, here 1; no constant below records the version that added it,
     * so these names describe a single schema.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Author rows have a key column plus eight named columns: name, title, description, avtar,
     * twitter, facebook, google and email.
     */
    public static final String TABLE_AUTHOR = "Author";
    /**
     * BaseColumns._ID is the standard Android "_id" column name that Android's cursor-backed
     * adapters expect, and every key-column constant in this interface reuses it.
     */
    public static final String TABLE_AUTHOR_ID = BaseColumns._ID;
    public static final String TABLE_AUTHOR_NAME = "name";
    public static final String TABLE_AUTHOR_TITLE = "title";
    public static final String TABLE_AUTHOR_DESCRIPTION = "description";
    public static final String TABLE_AUTHOR_AVTAR = "avtar";
    public static final String TABLE_AUTHOR_TWITTER = "twitter";
    public static final String TABLE_AUTHOR_FACEBOOK = "facebook";
    public static final String TABLE_AUTHOR_GOOGLE = "google";
    public static final String TABLE_AUTHOR_EMAIL = "email";

    /**
     * Keyword rows hold one value column, named in the plural as "keywords", beside the key; the
     * LiveStreamFeed table also has a column with this same name.
     */
    public static final String TABLE_KEYWORD = "Keyword";
    public static final String TABLE_KEYWORD_KEYWORDS = "keywords";
    public static final String TABLE_KEYWORD_ID = BaseColumns._ID;

    /**
     * Tag rows mirror keyword rows, with one "tags" value column beside the key.
     */
    public static final String TABLE_TAG = "Tag";
    public static final String TABLE_TAG_TAGS = "tags";
    public static final String TABLE_TAG_ID = BaseColumns._ID;

    /**
     * Flavor rows hold height, width, bitrate, url and type; unlike most table names here, this
     * one is all lower case. Video feeds are the only feed kind with a flavor mapping table.
     */
    public static final String TABLE_FLAVOR = "flavor";
    public static final String TABLE_FLAVOR_ID = BaseColumns._ID;
    public static final String TABLE_FLAVOR_HEIGHT = "height";
    public static final String TABLE_FLAVOR_WIDTH = "width";
    public static final String TABLE_FLAVOR_BIT_RATE = "bitrate";
    public static final String TABLE_FLAVOR_URL = "url";
    public static final String TABLE_FLAVOR_TYPE = "type";

    /**
     * The value column is spelled "Contributors" with a capital C, which differs in case from the
     * LiveStreamFeed column "contributors".
     */
    public static final String TABLE_CONTRIBUTOR = "Contributor";
    public static final String TABLE_CONTRIBUTOR_ID = BaseColumns._ID;
    public static final String TABLE_CONTRIBUTOR_CONTRIBUTORS = "Contributors";

    /**
     * Image rows carry type, url, size, title and their own imagePublicationDate, kept apart from
     * the publishedDate columns of the feed tables.
     */
    public static final String TABLE_IMAGE = "Image";
    public static final String TABLE_IMAGE_ID = BaseColumns._ID;
    public static final String TABLE_IMAGE_TYPE = "type";
    public static final String TABLE_IMAGE_URL = "url";
    public static final String TABLE_IMAGE_SIZE = "size";
    public static final String TABLE_IMAGE_TITLE = "title";
    public static final String TABLE_IMAGE_IMAGE_PUBLICATION_DATE = "imagePublicationDate";

    /**
     * Each feed table carries both _id and a separate feedid column, so a row has two identifiers;
     * the constants alone do not say which of the two the mapping tables store.
     */
    public static final String TABLE_LIVESTREAMFEED = "LiveStreamFeed";
    public static final String TABLE_LIVESTREAMFEED_ID = BaseColumns._ID;
    public static final String TABLE_LIVESTREAMFEED_FEED_ID = "feedid";

    /**
     * Besides its mapping tables for authors, keywords, images, tags and contributors, this table
     * declares columns with those same plural names, plus flavors, directly on the feed row.
     */
    public static final String TABLE_LIVESTREAMFEED_AUTHORS = "authors";

    public static final String TABLE_LIVESTREAMFEED_KEYWORDS = "keywords";

    public static final String TABLE_LIVESTREAMFEED_IMAGES = "images";

    public static final String TABLE_LIVESTREAMFEED_TAGS = "tags";

    public static final String TABLE_LIVESTREAMFEED_FLAVORS = "flavors";

    public static final String TABLE_LIVESTREAMFEED_CONTRIBUTORS = "contributors";

    public static final String TABLE_LIVESTREAMFEED_PUBLISHED_DATE = "publishedDate";

    /**
     * Named updatedTime here, while the article, gallery and video feed tables use updatedDate, so
     * code shared across feed kinds needs each table's own constant.
     */
    public static final String TABLE_LIVESTREAMFEED_UPDATED_TIME = "updatedTime";

    public static final String TABLE_LIVESTREAMFEED_ANVATO_KEY = "anvatokey";

    public static final String TABLE_LIVESTREAMFEED_TYPE = "type";

    public static final String TABLE_LIVESTREAMFEED_TITLE = "title";

    public static final String TABLE_LIVESTREAMFEED_SUBTITLE = "subtitle";

    public static final String TABLE_LIVESTREAMFEED_TEASER_TITLE = "teasertitle";

    public static final String TABLE_LIVESTREAMFEED_TEASER_TEXT = "teasertext";

    public static final String TABLE_LIVESTREAMFEED_SECTION_NAME = "sectionname";

    public static final String TABLE_LIVESTREAMFEED_COPYRIGHT = "copyright";

    public static final String TABLE_LIVESTREAMFEED_URL = "url";

    public static final String TABLE_LIVESTREAMFEED_THUMB_URL = "thumbUrl";

    /**
     * The value is kal_id, while the video feed's matching constant holds kalld; a query on either
     * table has to use that table's constant.
     */
    public static final String TABLE_LIVESTREAMFEED_KAL_ID = "kal_id";

    /**
     * liveStreamSource exists only on this feed table.
     */
    public static final String TABLE_LIVESTREAMFEED_LIVE_STREAM_SOURCE = "liveStreamSource";

    /**
     * Resolves to "ArticleFeed", the same string as TABLE_ARTICLEFEED, and each promo column
     * constant below equals its article counterpart. A query built from either set therefore
     * touches the same table and columns: for example TABLE_PROMOFEED_CONTENT and
     * TABLE_ARTICLEFEED_CONTENT are both "content".
     */
    public static final String TABLE_PROMOFEED = "ArticleFeed";
    public static final String TABLE_PROMOFEED_ID = BaseColumns._ID;
    public static final String TABLE_PROMOFEED_FEED_ID = "feedid";

    public static final String TABLE_PROMOFEED_PUBLISHED_DATE = "publishedDate";

    public static final String TABLE_PROMOFEED_UPDATED_DATE = "updatedDate";

    public static final String TABLE_PROMOFEED_TYPE = "type";

    public static final String TABLE_PROMOFEED_TITLE = "title";

    public static final String TABLE_PROMOFEED_SUBTITLE = "subtitle";

    public static final String TABLE_PROMOFEED_TEASER_TITLE = "teasertitle";

    public static final String TABLE_PROMOFEED_TEASER_TEXT = "teasertext";

    public static final String TABLE_PROMOFEED_DESCRIPTION = "description";

    public static final String TABLE_PROMOFEED_COPYRIGHT = "copyright";

    public static final String TABLE_PROMOFEED_SOURCE = "source";

    public static final String TABLE_PROMOFEED_URL = "url";

    public static final String TABLE_PROMOFEED_LOCATION = "location";

    public static final String TABLE_PROMOFEED_THUMB_URL = "thumbUrl";

    public static final String TABLE_PROMOFEED_CONTENT = "content";

    /**
     * Article feeds have source and location columns that the gallery and video feed tables lack.
     */
    public static final String TABLE_ARTICLEFEED = "ArticleFeed";
    public static final String TABLE_ARTICLEFEED_ID = BaseColumns._ID;
    public static final String TABLE_ARTICLEFEED_FEED_ID = "feedid";

    public static final String TABLE_ARTICLEFEED_PUBLISHED_DATE = "publishedDate";

    public static final String TABLE_ARTICLEFEED_UPDATED_DATE = "updatedDate";

    public static final String TABLE_ARTICLEFEED_TYPE = "type";

    public static final String TABLE_ARTICLEFEED_TITLE = "title";

    public static final String TABLE_ARTICLEFEED_SUBTITLE = "subtitle";

    public static final String TABLE_ARTICLEFEED_TEASER_TITLE = "teasertitle";

    public static final String TABLE_ARTICLEFEED_TEASER_TEXT = "teasertext";

    public static final String TABLE_ARTICLEFEED_DESCRIPTION = "description";

    public static final String TABLE_ARTICLEFEED_COPYRIGHT = "copyright";

    public static final String TABLE_ARTICLEFEED_SOURCE = "source";

    public static final String TABLE_ARTICLEFEED_URL = "url";

    public static final String TABLE_ARTICLEFEED_LOCATION = "location";

    public static final String TABLE_ARTICLEFEED_THUMB_URL = "thumbUrl";

    public static final String TABLE_ARTICLEFEED_CONTENT = "content";

    /**
     * Gallery feeds have description and content but no teaser text, source or location column.
     */
    public static final String TABLE_GALLERYFEED = "GalleryFeed";
    public static final String TABLE_GALLERYFEED_ID = BaseColumns._ID;
    public static final String TABLE_GALLERYFEED_FEED_ID = "feedid";

    public static final String TABLE_GALLERYFEED_PUBLISHED_DATE = "publishedDate";

    public static final String TABLE_GALLERYFEED_UPDATED_DATE = "updatedDate";

    public static final String TABLE_GALLERYFEED_TYPE = "type";

    public static final String TABLE_GALLERYFEED_TITLE = "title";

    public static final String TABLE_GALLERYFEED_SUBTITLE = "subtitle";

    public static final String TABLE_GALLERYFEED_TEASER_TITLE = "teasertitle";

    public static final String TABLE_GALLERYFEED_DESCRIPTION = "description";

    public static final String TABLE_GALLERYFEED_COPYRIGHT = "copyright";

    public static final String TABLE_GALLERYFEED_URL = "url";

    public static final String TABLE_GALLERYFEED_THUMB_URL = "thumbUrl";

    public static final String TABLE_GALLERYFEED_CONTENT = "content";

    /**
     * Video feeds replace description and content with category and a kalld id column.
     */
    public static final String TABLE_VIDEOFEED = "VideoFeed";
    public static final String TABLE_VIDEOFEED_ID = BaseColumns._ID;
    public static final String TABLE_VIDEOFEED_FEED_ID = "feedid";

    public static final String TABLE_VIDEOFEED_PUBLISHED_DATE = "publishedDate";

    public static final String TABLE_VIDEOFEED_UPDATED_DATE = "updatedDate";

    public static final String TABLE_VIDEOFEED_TYPE = "type";

    public static final String TABLE_VIDEOFEED_TITLE = "title";

    public static final String TABLE_VIDEOFEED_SUBTITLE = "subtitle";

    public static final String TABLE_VIDEOFEED_TEASER_TITLE = "teasertitle";

    public static final String TABLE_VIDEOFEED_TEASER_TEXT = "teasertext";

    public static final String TABLE_VIDEOFEED_CATEGORY = "category";

    public static final String TABLE_VIDEOFEED_COPYRIGHT = "copyright";

    public static final String TABLE_VIDEOFEED_URL = "url";

    public static final String TABLE_VIDEOFEED_THUMB_URL = "thumbUrl";

    public static final String TABLE_VIDEOFEED_KAL_ID = "kalld";

    /**
     * The section table names only its key here; sectionName appears further down among the
     * sectionIdentifier constants, and the prefix alone does not show which of the two tables
     * carries it.
     */
    public static final String TABLE_SECTION = "section";
    public static final String TABLE_SECTION_ID = BaseColumns._ID;

    /**
     * Related stories keep their own title, type, description, publishedDate and url columns.
     * Their thumbnail column is thumburl in lower case, unlike thumbUrl on the feed tables.
     */
    public static final String TABLE_RELATED_STORIES = "RelatedStories";
    public static final String TABLE_RELATED_STORIES_ID = BaseColumns._ID;

    public static final String TABLE_RELATED_STORIES_TITLE = "title";

    public static final String TABLE_RELATED_STORIES_TYPE = "type";

    public static final String TABLE_RELATED_STORIES_DESCRIPTION = "description";

    public static final String TABLE_RELATED_STORIES_PUBLISHED_DATE = "publishedDate";

    public static final String TABLE_RELATED_STORIES_FULL_CONTENT_URL = "fullcontenturl";

    public static final String TABLE_RELATED_STORIES_THUMB_URL = "thumburl";

    public static final String TABLE_RELATED_STORIES_URL = "url";

    /**
     * The sectionIdentifier table holds one identifier column beside its key.
     */
    public static final String TABLE_SECTION_IDENTIFIER = "sectionIdentifier";
    public static final String TABLE_SECTION_IDENTIFIER_IDENTIFIER = "identifier";


    public static final String TABLE_SECTION_SECTION_NAME = "sectionName";

    public static final String TABLE_SECTION_IDENTIFIER_ID = BaseColumns._ID;
    /**
     * One row pairs a sectionId with a datafeedId and a datafeedtype. Because each feed table
     * numbers its own _id values, the type column is what lets a single mapping table point into
     * several feed tables.
     */
    public static final String TABLE_MAP_SECTION_DATAFEED = "mapsectiondatafeed";
    public static final String TABLE_MAP_SECTION_DATAFEED_ID = BaseColumns._ID;
    public static final String TABLE_MAP_SECTION_DATAFEED_SECTION_ID = "sectionId";
    public static final String TABLE_MAP_SECTION_DATAFEED_DATAFEED_ID = "datafeedId";
    public static final String TABLE_MAP_SECTION_DATAFEED_TYPE = "datafeedtype";

    /**
     * From here on, each mapping table names a key column and two id columns, one per linked
     * table, and each row records one link. A live stream feed with three authors thus has three
     * rows in maplivestreamfeedauthor, all with the same livestreamfeedid and three different
     * authorId values.
     */
    public static final String TABLE_MAP_LIVESTREAMFEED_AUTHOR = "maplivestreamfeedauthor";
    public static final String TABLE_MAP_LIVESTREAMFEED_AUTHOR_ID = BaseColumns._ID;
    public static final String TABLE_MAP_LIVESTREAMFEED_AUTHOR_LIVESTREAMFEED_ID = "livestreamfeedid";
    public static final String TABLE_MAP_LIVESTREAMFEED_AUTHOR_AUTHOR_ID = "authorId";

    public static final String TABLE_MAP_LIVESTREAMFEED_KEYWORD = "maplivestreamfeedkeyword";
    public static final String TABLE_MAP_LIVESTREAMFEED_KEYWORD_ID = BaseColumns._ID;
    public static final String TABLE_MAP_LIVESTREAMFEED_KEYWORD_LIVESTREAMFEED_ID = "livestreamfeedid";
    public static final String TABLE_MAP_LIVESTREAMFEED_KEYWORD_KEYWORD_ID = "keywordId";

    public static final String TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR = "maplivestreamfeedcontributor";
    public static final String TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR_ID = BaseColumns._ID;
    public static final String TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR_LIVESTREAMFEED_ID = "livestreamfeedid";
    public static final String TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR_CONTRIBUTOR_ID = "contributorId";

    public static final String TABLE_MAP_LIVESTREAMFEED_IMAGE = "maplivestreamfeedimage";
    public static final String TABLE_MAP_LIVESTREAMFEED_IMAGE_ID = BaseColumns._ID;
    public static final String TABLE_MAP_LIVESTREAMFEED_IMAGE_LIVESTREAMFEED_ID = "livestreamfeedid";
    public static final String TABLE_MAP_LIVESTREAMFEED_IMAGE_IMAGE_ID = "imageid";

    /**
     * This table's feed column is spelled videofeedid, the same string the video feed's section
     * mapping uses, though it sits in maplivestreamsection.
     */
    public static final String TABLE_MAP_LIVESTREAMFEED_SECTION_NAME = "maplivestreamsection";
    public static final String TABLE_MAP_LIVESTREAMFEED_SECTION_NAME_ID = BaseColumns._ID;
    public static final String TABLE_MAP_LIVESTREAMFEED_SECTION_NAME_LIVESTREAMFEED_ID = "videofeedid";
    public static final String TABLE_MAP_LIVESTREAMFEED_SECTION_NAME_SECTION_ID = "sectionid";

    public static final String TABLE_MAP_LIVESTREAMFEED_TAG = "maplivestreamfeedtotag";
    public static final String TABLE_MAP_LIVESTREAMFEED_TAG_ID = BaseColumns._ID;
    public static final String TABLE_MAP_LIVESTREAMFEED_TAG_LIVESTREAMFEED_ID = "livestreamfeedid";
    public static final String TABLE_MAP_LIVESTREAMFEED_TAG_TAG_ID = "tagId";

    public static final String TABLE_MAP_ARTICLEFEED_AUTHOR = "maparticlefeedauthor";
    public static final String TABLE_MAP_ARTICLEFEED_AUTHOR_ID = BaseColumns._ID;
    public static final String TABLE_MAP_ARTICLEFEED_AUTHOR_ARTICLEFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_ARTICLEFEED_AUTHOR_AUTHOR_ID = "authorId";

    /**
     * The promo author mapping has no key-column constant of its own;
     * TABLE_MAP_ARTICLEFEED_AUTHOR_ID names the same column, since both constants resolve to
     * maparticlefeedauthor.
     */
    public static final String TABLE_MAP_PROMOFEED_AUTHOR = "maparticlefeedauthor";
    public static final String TABLE_MAP_PROMOFEED_AUTHOR_PROMOFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_PROMOFEED_AUTHOR_AUTHOR_ID = "authorId";


    /**
     * Keyword links for article and promo feeds share maparticlefeedkeyword, with identical column
     * strings.
     */
    public static final String TABLE_MAP_ARTICLEFEED_KEYWORD = "maparticlefeedkeyword";
    public static final String TABLE_MAP_ARTICLEFEED_KEYWORD_ID = BaseColumns._ID;
    public static final String TABLE_MAP_ARTICLEFEED_KEYWORD_ARTICLEFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_ARTICLEFEED_KEYWORD_KEYWORD_ID = "keywordId";

    public static final String TABLE_MAP_PROMOFEED_KEYWORD = "maparticlefeedkeyword";
    public static final String TABLE_MAP_PROMOFEED_KEYWORD_PROMOFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_PROMOFEED_KEYWORD_KEYWORD_ID = "keywordId";


    /**
     * Links article feeds to videos through a videoid column, the same spelling the
     * gallery-to-video mapping uses.
     */
    public static final String TABLE_MAP_ARTICLEFEED_VIDEO = "maparticlefeedvideo";
    public static final String TABLE_MAP_ARTICLEFEED_VIDEO_ID = BaseColumns._ID;
    public static final String TABLE_MAP_ARTICLEFEED_VIDEO_ARTICLEFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_ARTICLEFEED_VIDEO_VIDEO_ID = "videoid";

    public static final String TABLE_MAP_PROMOFEED_VIDEO = "maparticlefeedvideo";
    public static final String TABLE_MAP_PROMOFEED_VIDEO_PROMOFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_PROMOFEED_VIDEO_VIDEO_ID = "videoid";

    /**
     * Tag links for article and promo feeds share maparticlefeedtotag.
     */
    public static final String TABLE_MAP_ARTICLEFEED_TAG = "maparticlefeedtotag";
    public static final String TABLE_MAP_ARTICLEFEED_TAG_ID = BaseColumns._ID;
    public static final String TABLE_MAP_ARTICLEFEED_TAG_ARTICLEFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_ARTICLEFEED_TAG_TAG_ID = "tagId";

    public static final String TABLE_MAP_PROMOFEED_TAG = "maparticlefeedtotag";
    public static final String TABLE_MAP_PROMOFEED_TAG_PROMOFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_PROMOFEED_TAG_TAG_ID = "tagId";


    /**
     * Article and promo image constants are interleaved here, but each pair holds identical
     * strings, so either name gives maparticlefeedimage, articlefeedid or imageid.
     */
    public static final String TABLE_MAP_ARTICLEFEED_IMAGE = "maparticlefeedimage";
    public static final String TABLE_MAP_PROMOFEED_IMAGE = "maparticlefeedimage";
    public static final String TABLE_MAP_ARTICLEFEED_IMAGE_ID = BaseColumns._ID;
    public static final String TABLE_MAP_ARTICLEFEED_IMAGE_ARTICLEFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_PROMOFEED_IMAGE_PROMOFEED_ID = "articlefeedid";
    public static final String TABLE_MAP_ARTICLEFEED_IMAGE_IMAGE_ID = "imageid";
    public static final String TABLE_MAP_PROMOFEED_IMAGE_IMAGE_ID = "imageid";



    /**
     * Video mapping columns are all lower case, as authorid and keywordid, while the article and
     * gallery mappings use authorId and keywordId. Each table has to be addressed with its own
     * constants.
     */
    public static final String TABLE_MAP_VIDEOFEED_AUTHOR = "mapvideofeedauthor";

    public static final String TABLE_MAP_VIDEOFEED_AUTHOR_ID = BaseColumns._ID;

    public static final String TABLE_MAP_VIDEOFEED_AUTHOR_AUTHOR_ID = "authorid";

    public static final String TABLE_MAP_VIDEOFEED_AUTHOR_VIDEOFEED_ID = "videofeedid";


    public static final String TABLE_MAP_VIDEOFEED_IMAGE = "mapvideofeedimage";

    public static final String TABLE_MAP_VIDEOFEED_IMAGE_ID = BaseColumns._ID;

    public static final String TABLE_MAP_VIDEOFEED_IMAGE_IMAGE_ID = "imageid";

    public static final String TABLE_MAP_VIDEOFEED_IMAGE_VIDEOFEED_ID = "videofeedid";


    /**
     * Only video feeds link to flavor rows, through flavorid.
     */
    public static final String TABLE_MAP_VIDEOFEED_FLAVOR = "mapvideofeedflavor";

    public static final String TABLE_MAP_VIDEOFEED_FLAVOR_ID = BaseColumns._ID;

    public static final String TABLE_MAP_VIDEOFEED_FLAVOR_FLAVOR_ID = "flavorid";

    public static final String TABLE_MAP_VIDEOFEED_FLAVOR_VIDEOFEED_ID = "videofeedid";


    /**
     * Keyword links for video feeds use keywordid in lower case.
     */
    public static final String TABLE_MAP_VIDEOFEED_KEYWORD = "mapvideofeedkeyword";

    public static final String TABLE_MAP_VIDEOFEED_KEYWORD_ID = BaseColumns._ID;

    public static final String TABLE_MAP_VIDEOFEED_KEYWORD_KEYWORD_ID = "keywordid";

    public static final String TABLE_MAP_VIDEOFEED_KEYWORD_VIDEOFEED_ID = "videofeedid";


    /**
     * The section link for video feeds holds sectionid and videofeedid.
     */
    public static final String TABLE_MAP_VIDEOFEED_SECTION_NAME = "mapvideofeedsection";

    public static final String TABLE_MAP_VIDEOFEED_SECTION_NAME_ID = BaseColumns._ID;

    public static final String TABLE_MAP_VIDEOFEED_SECTION_NAME_SECTION_ID = "sectionid";

    public static final String TABLE_MAP_VIDEOFEED_SECTION_NAME_VIDEOFEED_ID = "videofeedid";


    /**
     * Tag links for video feeds live in mapvideofeedtag, without the "to" that the article and
     * gallery tag tables carry.
     */
    public static final String TABLE_MAP_VIDEOFEED_TAG = "mapvideofeedtag";

    public static final String TABLE_MAP_VIDEOFEED_TAG_ID = BaseColumns._ID;

    public static final String TABLE_MAP_VIDEOFEED_TAG_TAG_ID = "tagid";

    public static final String TABLE_MAP_VIDEOFEED_TAG_VIDEOFEED_ID = "videofeedid";


    /**
     * Gallery mapping tables all identify the gallery row through a galleryfeedid column.
     */
    public static final String TABLE_MAP_GALLERYFEED_AUTHOR = "mapgalleryfeedauthor";

    public static final String TABLE_MAP_GALLERYFEED_AUTHOR_ID = BaseColumns._ID;

    public static final String TABLE_MAP_GALLERYFEED_AUTHOR_AUTHOR_ID = "authorId";

    public static final String TABLE_MAP_GALLERYFEED_AUTHOR_GALLERYFEED_ID = "galleryfeedid";


    public static final String TABLE_MAP_GALLERYFEED_IMAGE = "mapgalleryfeedimage";

    public static final String TABLE_MAP_GALLERYFEED_IMAGE_ID = BaseColumns._ID;

    public static final String TABLE_MAP_GALLERYFEED_IMAGE_IMAGE_ID = "imageid";

    public static final String TABLE_MAP_GALLERYFEED_IMAGE_GALLERYFEED_ID = "galleryfeedid";


    /**
     * Galleries link to videos with a videoid column, matching the article-to-video table's
     * spelling.
     */
    public static final String TABLE_MAP_GALLERYFEED_VIDEOFEED = "mapgalleryfeedvideo";

    public static final String TABLE_MAP_GALLERYFEED_VIDEOFEED_ID = BaseColumns._ID;

    public static final String TABLE_MAP_GALLERYFEED_VIDEOFEED_VIDEOFEED_ID = "videoid";

    public static final String TABLE_MAP_GALLERYFEED_VIDEOFEED_GALLERYFEED_ID = "galleryfeedid";


    /**
     * Gallery keyword links use keywordId, with a capital I, unlike the video keyword mapping.
     */
    public static final String TABLE_MAP_GALLERYFEED_KEYWORD = "mapgalleryfeedkeyword";

    public static final String TABLE_MAP_GALLERYFEED_KEYWORD_ID = BaseColumns._ID;

    public static final String TABLE_MAP_GALLERYFEED_KEYWORD_KEYWORD_ID = "keywordId";

    public static final String TABLE_MAP_GALLERYFEED_KEYWORD_GALLERYFEED_ID = "galleryfeedid";


    /**
     * Gallery tag links follow the article naming, mapgalleryfeedtotag with tagId.
     */
    public static final String TABLE_MAP_GALLERYFEED_TAG = "mapgalleryfeedtotag";

    public static final String TABLE_MAP_GALLERYFEED_TAG_ID = BaseColumns._ID;

    public static final String TABLE_MAP_GALLERYFEED_TAG_TAG_ID = "tagId";

    public static final String TABLE_MAP_GALLERYFEED_TAG_GALLERYFEED_ID = "galleryfeedid";

    /**
     * Tags attach to related stories as well as to feeds; this table links relatedstoryid to
     * tagid.
     */
    public static final String TABLE_MAP_RELATED_STORY_TAG = "maprelatedstorytag";
    public static final String TABLE_MAP_RELATED_STORY_TAG_ID = BaseColumns._ID;
    public static final String TABLE_MAP_RELATED_STORY_TAG_RELATED_STORY_ID = "relatedstoryid";

    public static final String TABLE_MAP_RELATED_STORY_TAG_TAG_ID = "tagid";

    /**
     * Links an article feed to its related stories. The story column here is relatedstoryId with a
     * capital I, while the related-story tag mapping uses relatedstoryid.
     */
    public static final String TABLE_MAP_ARTICLEFEED_RELATED_STORY = "maparticlefeedrelatedstories";
    public static final String TABLE_MAP_ARTICLEFEED_RELATED_STORY_ID = BaseColumns._ID;
    public static final String TABLE_MAP_ARTICLEFEED_RELATED_STORY_ARTICLEFEED_ID = "articlefeedid";

    public static final String TABLE_MAP_ARTICLEFEED_RELATED_STORY_RELATED_STORY_ID = "relatedstoryId";

}
