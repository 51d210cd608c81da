/*
 * Stores news feeds of several kinds in a local SQLite database and rebuilds them as model
 * objects. Each feed kind has its own row table, and its list-valued parts (tags, keywords,
 * images, authors, related stories, nested videos, flavors, section names) are written as separate
 * rows and joined back through two-column map tables keyed by autoincrement _id values.
 * insertEntityList resolves or creates a section identifier, links a feed whose feedid is already
 * stored instead of storing it again, and writes each new feed child-first so the child ids can be
 * mapped once the parent id exists. getEntityList walks the section's map rows and uses the stored
 * type name to rebuild articles, galleries and videos with all their children. Promo feeds share
 * the article tables, and nearly every id lookup binds its value through sqlEscapeString followed
 * by unEscapeString.
 */
package com.belnotra.news.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.Author;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Flavor;
import com.belnotra.news.model.GalleryFeed;
import com.belnotra.news.model.Image;
import com.belnotra.news.model.PromoFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.model.VideoFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Owns both the schema and all reads and writes. Every private helper takes the open
 * SQLiteDatabase from its public caller, so one connection serves a whole batch and is closed only
 * by insertEntityList or getEntityList.
 */
public class DataStoreProvider extends SQLiteOpenHelper implements DataStoreProviderConstants {

    /**
     * DDL for most map tables is built once in the constructor and kept in these fields, while the
     * base tables and the three tag map tables are built as locals in onCreate. Each map table
     * pairs an owner _id with a child _id and has no unique constraint or foreign key, so the same
     * pair can be stored more than once and a map row can point at an _id that no longer exists.
     */
    private final String CREATE_TABLE_MAP_ARTICLEFEED_KEYWORD;
    private final String CREATE_TABLE_MAP_ARTICLEFEED_IMAGE;
    private final String CREATE_TABLE_MAP_ARTICLEFEED_AUTHOR;
    private final String CREATE_TABLE_MAP_ARTICLEFEED_RELATED_STORY;
    private final String CREATE_TABLE_MAP_ARTICLEFEED_VIDEO;
    private final String CREATE_TABLE_MAP_GALLERYFEED_KEYWORD;
    private final String CREATE_TABLE_MAP_GALLERYFEED_IMAGE;
    private final String CREATE_TABLE_MAP_GALLERYFEED_VIDEOFEED;
    private final String CREATE_TABLE_MAP_GALLERYFEED_AUTHOR;
    private final String CREATE_TABLE_MAP_RELATED_STORY_TAG;
    private final String CREATE_TABLE_MAP_VIDEOFEED_TAG;
    private final String CREATE_TABLE_MAP_VIDEOFEED_KEYWORD;
    private final String CREATE_TABLE_MAP_VIDEOFEED_SECTION_NAME;
    private final String CREATE_TABLE_MAP_VIDEOFEED_IMAGE;
    private final String CREATE_TABLE_MAP_VIDEOFEED_AUTHOR;
    private final String CREATE_TABLE_MAP_VIDEOFEED_FLAVOR;
    private final String CREATE_TABLE_MAP_SECTION_ARTICLEFEED;
    private final String CREATE_TABLE_MAP_LIVESTREAMFEED_KEYWORD;
    private final String CREATE_TABLE_MAP_LIVESTREAMFEED_IMAGE;
    private final String CREATE_TABLE_MAP_LIVESTREAMFEED_AUTHOR;
    private final String CREATE_TABLE_MAP_LIVESTREAMFEED_SECTION_NAME;
    private final String CREATE_TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR;

    /**
     * SQLiteOpenHelper does not open the file in its constructor; onCreate runs on the first
     * getWritableDatabase or getReadableDatabase call, by which time every final DDL field below
     * has been assigned. DATABASE_NAME and DATABASE_VERSION come through
     * DataStoreProviderConstants, and the null factory selects the default cursor type.
     */
    public DataStoreProvider(Context context) {

        // DefaultDatabaseErrorHandler deletes the database file when SQLite reports corruption, so
        // a damaged store is dropped rather than repaired and the next open starts from an empty
        // schema through onCreate.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, new DefaultDatabaseErrorHandler());

        // Image links for articles. Promo feeds write here as well, because they are stored as
        // ArticleFeed rows and their map helpers use the same articlefeedid column.
        CREATE_TABLE_MAP_ARTICLEFEED_IMAGE = "CREATE TABLE " + "maparticlefeedimage" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "articlefeedid" + " INTEGER,"
                + "imageid" + " INTEGER" + ")";

        // Links an ArticleFeed _id to RelatedStories _id values; each related story also carries
        // its own tags through maprelatedstorytag, so reading one article fans out into two levels
        // of lookups.
        CREATE_TABLE_MAP_ARTICLEFEED_RELATED_STORY = "CREATE TABLE " + "maparticlefeedrelatedstories" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "articlefeedid" + " INTEGER,"
                + "relatedstoryId" + " INTEGER" + ")";

        // Author links for articles and promos; each author is a separate Author row written per
        // feed, so the same person stored with two feeds occupies two rows.
        CREATE_TABLE_MAP_ARTICLEFEED_AUTHOR = "CREATE TABLE " + "maparticlefeedauthor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "articlefeedid" + " INTEGER,"
                + "authorId" + " INTEGER" + ")";

        // Keyword links for articles and promos; keywordId holds a Keyword._id.
        CREATE_TABLE_MAP_ARTICLEFEED_KEYWORD = "CREATE TABLE " + "maparticlefeedkeyword" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "articlefeedid" + " INTEGER,"
                + "keywordId" + " INTEGER" + ")";

        // videoid holds a VideoFeed._id. Videos nested in an article are ordinary VideoFeed rows
        // written without a section link, so they are reached only through this table, not through
        // mapsectiondatafeed.
        CREATE_TABLE_MAP_ARTICLEFEED_VIDEO = "CREATE TABLE " + "maparticlefeedvideo" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "articlefeedid" + " INTEGER,"
                + "videoid" + " INTEGER" + ")";

        // Image links for galleries, keyed by GalleryFeed._id in galleryfeedid.
        CREATE_TABLE_MAP_GALLERYFEED_IMAGE = "CREATE TABLE " + "mapgalleryfeedimage" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "galleryfeedid" + " INTEGER,"
                + "imageid" + " INTEGER" + ")";

        // Nested video links for galleries; as with articles, those VideoFeed rows carry no
        // section link of their own.
        CREATE_TABLE_MAP_GALLERYFEED_VIDEOFEED = "CREATE TABLE " + "mapgalleryfeedvideo" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "galleryfeedid" + " INTEGER,"
                + "videoid" + " INTEGER" + ")";


        // Author links for galleries.
        CREATE_TABLE_MAP_GALLERYFEED_AUTHOR = "CREATE TABLE " + "mapgalleryfeedauthor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "galleryfeedid" + " INTEGER,"
                + "authorId" + " INTEGER" + ")";

        // Keyword links for galleries.
        CREATE_TABLE_MAP_GALLERYFEED_KEYWORD = "CREATE TABLE " + "mapgalleryfeedkeyword" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "galleryfeedid" + " INTEGER,"
                + "keywordId" + " INTEGER" + ")";

        // Tag links for related stories; relatedstoryid holds a RelatedStories._id, and tag rows
        // are not shared with the feed that owns the story.
        CREATE_TABLE_MAP_RELATED_STORY_TAG = "CREATE TABLE " + "maprelatedstorytag" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "relatedstoryid" + " INTEGER,"
                + "tagid" + " INTEGER" + ")";


        // Tag links for videos, used both for top-level videos and for videos nested in articles,
        // galleries or promos.
        CREATE_TABLE_MAP_VIDEOFEED_TAG = "CREATE TABLE " + "mapvideofeedtag" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "tagid" + " INTEGER" + ")";

        // Keyword links for videos.
        CREATE_TABLE_MAP_VIDEOFEED_KEYWORD = "CREATE TABLE " + "mapvideofeedkeyword" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "keywordid" + " INTEGER" + ")";

        // sectionid here holds an _id in the section table of a video's own section names, not a
        // sectionIdentifier._id like the one in mapsectiondatafeed.
        CREATE_TABLE_MAP_VIDEOFEED_SECTION_NAME = "CREATE TABLE " + "mapvideofeedsection" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "sectionid" + " INTEGER" + ")";


        // Image links for videos.
        CREATE_TABLE_MAP_VIDEOFEED_IMAGE = "CREATE TABLE " + "mapvideofeedimage" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "imageid" + " INTEGER" + ")";

        // Author links for videos.
        CREATE_TABLE_MAP_VIDEOFEED_AUTHOR = "CREATE TABLE " + "mapvideofeedauthor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "authorid" + " INTEGER" + ")";


        // Links a video to its flavor rows; each flavor row is written fresh per video.
        CREATE_TABLE_MAP_VIDEOFEED_FLAVOR = "CREATE TABLE " + "mapvideofeedflavor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "flavorid" + " INTEGER" + ")";

        // Central index read by getEntityList. sectionId holds a sectionIdentifier._id, datafeedId
        // holds the _id in the table named by datafeedtype, and datafeedtype holds a class simple
        // name such as ArticleFeed, VideoFeed or GalleryFeed. Galleries and videos are listed here
        // as well as articles.
        CREATE_TABLE_MAP_SECTION_ARTICLEFEED = "CREATE TABLE " + "mapsectiondatafeed" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "sectionId" + " INTEGER,"
                + "datafeedId" + " INTEGER,"
                + "datafeedtype" + " TEXT" + ")";


        // Keyword links for live-stream feeds, keyed by livestreamfeedid.
        CREATE_TABLE_MAP_LIVESTREAMFEED_KEYWORD = "CREATE TABLE " + "maplivestreamfeedkeyword" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "livestreamfeedid" + " INTEGER,"
                + "keywordId" + " INTEGER" + ")";


        // Image links for live-stream feeds.
        CREATE_TABLE_MAP_LIVESTREAMFEED_IMAGE = "CREATE TABLE " + "maplivestreamfeedimage" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "livestreamfeedid" + " INTEGER,"
                + "imageid" + " INTEGER" + ")";


        // Author links for live-stream feeds.
        CREATE_TABLE_MAP_LIVESTREAMFEED_AUTHOR = "CREATE TABLE " + "maplivestreamfeedauthor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "livestreamfeedid" + " INTEGER,"
                + "authorId" + " INTEGER" + ")";

        // Section links for live-stream feeds; the owner column in this table is named
        // videofeedid, and the read and write helpers must use the same name if they are added.
        CREATE_TABLE_MAP_LIVESTREAMFEED_SECTION_NAME = "CREATE TABLE " + "maplivestreamsection" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "videofeedid" + " INTEGER,"
                + "sectionid" + " INTEGER" + ")";


        // Contributor links for live-stream feeds; contributorId holds the child row id.
        CREATE_TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR = "CREATE TABLE " + "maplivestreamfeedcontributor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "livestreamfeedid" + " INTEGER,"
                + "contributorId" + " INTEGER" + ")";


    }

    /**
     * SQLiteOpenHelper calls this once, inside the transaction it opens when the file has no
     * schema yet; if any statement throws, that transaction is rolled back and no partial schema
     * or version number is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // feedid holds the model's getId value as text and is what the duplicate checks and the
        // section link query compare; _id is the local key that every map table stores.
        final String CREATE_TABLE_ARTICLEFEED = "CREATE TABLE " + "ArticleFeed" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "feedid" + " TEXT,"
                + "type" + " TEXT,"
                + "url" + " TEXT,"
                + "title" + " TEXT,"
                + "teasertitle" + " TEXT,"
                + "teasertext" + " TEXT,"
                + "subtitle" + " TEXT,"
                + "description" + " TEXT,"
                + "content" + " TEXT,"
                + "thumbUrl" + " TEXT,"
                + "location" + " TEXT,"
                + "publishedDate" + " TEXT,"
                + "updatedDate" + " TEXT,"
                + "source" + " TEXT,"
                + "copyright" + " TEXT" + ")";

        // Same layout as ArticleFeed minus teasertext, location and source, which galleries do not
        // write.
        final String CREATE_TABLE_GALLERYFEED = "CREATE TABLE " + "GalleryFeed" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "feedid" + " TEXT,"
                + "type" + " TEXT,"
                + "url" + " TEXT,"
                + "title" + " TEXT,"
                + "teasertitle" + " TEXT,"
                + "subtitle" + " TEXT,"
                + "description" + " TEXT,"
                + "content" + " TEXT,"
                + "thumbUrl" + " TEXT,"
                + "publishedDate" + " TEXT,"
                + "updatedDate" + " TEXT,"
                + "copyright" + " TEXT" + ")";

        // kalld holds the value of getKalId; category is written from getCategory and read back at
        // index 12 of the video projection.
        final String CREATE_TABLE_VIDEOFEED = "CREATE TABLE " + "VideoFeed" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "feedid" + " TEXT,"
                + "type" + " TEXT,"
                + "url" + " TEXT,"
                + "kalld" + " TEXT,"
                + "title" + " TEXT,"
                + "teasertitle" + " TEXT,"
                + "teasertext" + " TEXT,"
                + "subtitle" + " TEXT,"
                + "thumbUrl" + " TEXT,"
                + "publishedDate" + " TEXT,"
                + "updatedDate" + " TEXT,"
                + "copyright" + " TEXT,"
                + "category" + " TEXT" + ")";

        // Besides its own map tables, this table also has TEXT columns for tags, keywords, images,
        // authors, contributors and flavors.
        final String CREATE_TABLE_LIVESTREAMFEED = "CREATE TABLE " + "LiveStreamFeed" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "feedid" + " TEXT,"
                + "type" + " TEXT,"
                + "anvatokey" + " TEXT,"
                + "url" + " TEXT,"
                + "title" + " TEXT,"
                + "teasertitle" + " TEXT,"
                + "teasertext" + " TEXT,"
                + "subtitle" + " TEXT,"
                + "tags" + " TEXT,"
                + "keywords" + " TEXT,"
                + "thumbUrl" + " TEXT,"
                + "sectionname" + " TEXT,"
                + "images" + " TEXT,"
                + "authors" + " TEXT,"
                + "contributors" + " TEXT,"
                + "publishedDate" + " TEXT,"
                + "updatedTime" + " TEXT,"
                + "kal_id" + " TEXT,"
                + "liveStreamSource" + " TEXT,"
                + "flavors" + " TEXT,"
                + "copyright" + " TEXT" + ")";

        // One row per tag string per owner: the same text added for two feeds gets two rows,
        // because insert_TABLE_TAG does no lookup before inserting.
        final String CREATE_TABLE_TAG = "CREATE TABLE " + "Tag" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "tags" + " TEXT" + ")";

        // Keyword rows are written per owner in the same way as tags, with no lookup for existing
        // text.
        final String CREATE_TABLE_KEYWORD = "CREATE TABLE " + "Keyword" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "keywords" + " TEXT" + ")";

        // size is declared TEXT but written as an Integer; SQLite's TEXT affinity stores its
        // decimal digits as text, which get_TABLE_IMAGE parses back with Integer.parseInt.
        final String CREATE_TABLE_IMAGE = "CREATE TABLE " + "Image" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "title" + " TEXT,"
                + "imagePublicationDate" + " TEXT,"
                + "type" + " TEXT,"
                + "url" + " TEXT,"
                + "size" + " TEXT" + ")";

        // Author rows are written fresh for each feed that lists an author; the column spellings
        // here, avtar included, must match the ContentValues keys in insert_TABLE_AUTHOR.
        final String CREATE_TABLE_AUTHOR = "CREATE TABLE " + "Author" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "twitter" + " TEXT,"
                + "title" + " TEXT,"
                + "google" + " TEXT,"
                + "avtar" + " TEXT,"
                + "email" + " TEXT,"
                + "description" + " TEXT,"
                + "facebook" + " TEXT,"
                + "name" + " TEXT" + ")";

        // Related stories carry their own tags through maprelatedstorytag; thumburl and
        // fullcontenturl here are spelled in lower case, matching the keys used by the insert and
        // query.
        final String CREATE_TABLE_RELATED_STORY = "CREATE TABLE " + "RelatedStories" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "title" + " TEXT,"
                + "fullcontenturl" + " TEXT,"
                + "description" + " TEXT,"
                + "thumburl" + " TEXT,"
                + "publishedDate" + " TEXT,"
                + "type" + " TEXT,"
                + "url" + " TEXT" + ")";


        // Holds the section names that a video lists itself; these rows are unrelated to
        // sectionIdentifier, which groups stored feeds for insertEntityList and getEntityList.
        final String CREATE_TABLE_SECTION = "CREATE TABLE " + "section" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "sectionName" + " TEXT" + ")";

        // height, width and bitrate are stored as TEXT and returned as strings by
        // get_TABLE_FLAVOR.
        final String CREATE_TABLE_FLAVOR = "CREATE TABLE " + "flavor" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "height" + " TEXT,"
                + "width" + " TEXT,"
                + "bitrate" + " TEXT,"
                + "type" + " TEXT,"
                + "url" + " TEXT" + ")";


        // Grouping key for stored feeds: insertEntityList writes one row per new identifier
        // string, and its _id becomes the sectionId in mapsectiondatafeed.
        final String CREATE_TABLE_SECTIONIDENTIFIER = "CREATE TABLE " + "sectionIdentifier" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "identifier" + " TEXT" + ")";

        // These three tag map tables are built here rather than in constructor fields; their child
        // column is tagId, which the tag map helpers for articles, galleries and live streams all
        // use.
        final String CREATE_TABLE_MAP_ARTICLEFEED_TAG = "CREATE TABLE " + "maparticlefeedtotag" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "articlefeedid" + " INTEGER,"
                + "tagId" + " INTEGER" + ")";

        final String CREATE_TABLE_MAP_GALLERYFEED_TAG = "CREATE TABLE " + "mapgalleryfeedtotag" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "galleryfeedid" + " INTEGER,"
                + "tagId" + " INTEGER" + ")";

        final String CREATE_TABLE_MAP_LIVESTREAMFEED_TAG = "CREATE TABLE " + "maplivestreamfeedtotag" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "livestreamfeedid" + " INTEGER,"
                + "tagId" + " INTEGER" + ")";


        // The tables have no foreign keys, so creation order does not matter to SQLite. Every
        // table dropped in onUpgrade must also be created here, or an upgraded database would lack
        // it.
        db.execSQL(CREATE_TABLE_ARTICLEFEED);
        db.execSQL(CREATE_TABLE_GALLERYFEED);
        db.execSQL(CREATE_TABLE_VIDEOFEED);
        db.execSQL(CREATE_TABLE_LIVESTREAMFEED);
        db.execSQL(CREATE_TABLE_TAG);
        db.execSQL(CREATE_TABLE_KEYWORD);
        db.execSQL(CREATE_TABLE_IMAGE);
        db.execSQL(CREATE_TABLE_AUTHOR);
        db.execSQL(CREATE_TABLE_RELATED_STORY);
        db.execSQL(CREATE_TABLE_SECTION);
        db.execSQL(CREATE_TABLE_FLAVOR);

        db.execSQL(CREATE_TABLE_SECTIONIDENTIFIER);

        // Article maps; promo links land in these same tables.
        db.execSQL(CREATE_TABLE_MAP_ARTICLEFEED_TAG);
        db.execSQL(CREATE_TABLE_MAP_ARTICLEFEED_KEYWORD);
        db.execSQL(CREATE_TABLE_MAP_ARTICLEFEED_IMAGE);
        db.execSQL(CREATE_TABLE_MAP_ARTICLEFEED_AUTHOR);
        db.execSQL(CREATE_TABLE_MAP_ARTICLEFEED_RELATED_STORY);
        db.execSQL(CREATE_TABLE_MAP_ARTICLEFEED_VIDEO);

        // Gallery maps.
        db.execSQL(CREATE_TABLE_MAP_GALLERYFEED_TAG);
        db.execSQL(CREATE_TABLE_MAP_GALLERYFEED_KEYWORD);
        db.execSQL(CREATE_TABLE_MAP_GALLERYFEED_IMAGE);
        db.execSQL(CREATE_TABLE_MAP_GALLERYFEED_AUTHOR);
        db.execSQL(CREATE_TABLE_MAP_GALLERYFEED_VIDEOFEED);

        // The related story tag map is shared by stories attached to any article or promo.
        db.execSQL(CREATE_TABLE_MAP_RELATED_STORY_TAG);

        // Video maps, shared by top-level and nested videos alike.
        db.execSQL(CREATE_TABLE_MAP_VIDEOFEED_TAG);
        db.execSQL(CREATE_TABLE_MAP_VIDEOFEED_KEYWORD);
        db.execSQL(CREATE_TABLE_MAP_VIDEOFEED_SECTION_NAME);
        db.execSQL(CREATE_TABLE_MAP_VIDEOFEED_IMAGE);
        db.execSQL(CREATE_TABLE_MAP_VIDEOFEED_AUTHOR);
        db.execSQL(CREATE_TABLE_MAP_VIDEOFEED_FLAVOR);

        // The section index that getEntityList starts from.
        db.execSQL(CREATE_TABLE_MAP_SECTION_ARTICLEFEED);


        // Live-stream maps.
        db.execSQL(CREATE_TABLE_MAP_LIVESTREAMFEED_TAG);
        db.execSQL(CREATE_TABLE_MAP_LIVESTREAMFEED_KEYWORD);
        db.execSQL(CREATE_TABLE_MAP_LIVESTREAMFEED_IMAGE);
        db.execSQL(CREATE_TABLE_MAP_LIVESTREAMFEED_AUTHOR);
        db.execSQL(CREATE_TABLE_MAP_LIVESTREAMFEED_SECTION_NAME);
        db.execSQL(CREATE_TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR);


    }

    /**
     * Any increase of DATABASE_VERSION discards all stored feeds: every table is dropped and
     * recreated empty. IF EXISTS keeps a drop from failing on a table that the old schema never
     * had. A lower version goes to onDowngrade instead, whose inherited default throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "ArticleFeed");
        db.execSQL("DROP TABLE IF EXISTS " + "GalleryFeed");
        db.execSQL("DROP TABLE IF EXISTS " + "VideoFeed");
        db.execSQL("DROP TABLE IF EXISTS " + "LiveStreamFeed");
        db.execSQL("DROP TABLE IF EXISTS " + "Tag");
        db.execSQL("DROP TABLE IF EXISTS " + "Keyword");
        db.execSQL("DROP TABLE IF EXISTS " + "Image");
        db.execSQL("DROP TABLE IF EXISTS " + "Author");
        db.execSQL("DROP TABLE IF EXISTS " + "RelatedStories");
        db.execSQL("DROP TABLE IF EXISTS " + "section");
        db.execSQL("DROP TABLE IF EXISTS " + "flavor");

        // The section identifiers go too, so after an upgrade every identifier is new again and
        // insertEntityList creates fresh rows for them.
        db.execSQL("DROP TABLE IF EXISTS " + "sectionIdentifier");

        db.execSQL("DROP TABLE IF EXISTS " + "maparticlefeedtotag");
        db.execSQL("DROP TABLE IF EXISTS " + "maparticlefeedkeyword");
        db.execSQL("DROP TABLE IF EXISTS " + "maparticlefeedimage");
        db.execSQL("DROP TABLE IF EXISTS " + "maparticlefeedauthor");
        db.execSQL("DROP TABLE IF EXISTS " + "maparticlefeedrelatedstories");
        db.execSQL("DROP TABLE IF EXISTS " + "maparticlefeedvideo");

        db.execSQL("DROP TABLE IF EXISTS " + "mapgalleryfeedtotag");
        db.execSQL("DROP TABLE IF EXISTS " + "mapgalleryfeedkeyword");
        db.execSQL("DROP TABLE IF EXISTS " + "mapgalleryfeedimage");
        db.execSQL("DROP TABLE IF EXISTS " + "mapgalleryfeedauthor");
        db.execSQL("DROP TABLE IF EXISTS " + "mapgalleryfeedvideo");


        db.execSQL("DROP TABLE IF EXISTS " + "maprelatedstorytag");


        db.execSQL("DROP TABLE IF EXISTS " + "mapvideofeedtag");
        db.execSQL("DROP TABLE IF EXISTS " + "mapvideofeedkeyword");
        db.execSQL("DROP TABLE IF EXISTS " + "mapvideofeedsection");
        db.execSQL("DROP TABLE IF EXISTS " + "mapvideofeedimage");
        db.execSQL("DROP TABLE IF EXISTS " + "mapvideofeedauthor");
        db.execSQL("DROP TABLE IF EXISTS " + "mapvideofeedflavor");

        db.execSQL("DROP TABLE IF EXISTS " + "mapsectiondatafeed");


        db.execSQL("DROP TABLE IF EXISTS " + "maplivestreamfeedtotag");
        db.execSQL("DROP TABLE IF EXISTS " + "maplivestreamfeedkeyword");
        db.execSQL("DROP TABLE IF EXISTS " + "maplivestreamfeedimage");
        db.execSQL("DROP TABLE IF EXISTS " + "maplivestreamfeedauthor");
        db.execSQL("DROP TABLE IF EXISTS " + "maplivestreamsection");
        db.execSQL("DROP TABLE IF EXISTS " + "maplivestreamfeedcontributor");
        // Recreates through the same onCreate, so fresh and upgraded databases end up with one
        // schema.
        onCreate(db);
    }

    /**
     * Writes one article with all its children. Children go in first and their new _id values are
     * collected; then the ArticleFeed row is inserted; then one map row per collected id; then the
     * section link. The map loops come last because they need the parent _id. A null feed writes
     * nothing, and a null child list is skipped.
     */
    private void insert_TABLE_ARTICLEFEED(SQLiteDatabase db, ArticleFeed articleFeed, Long sectionId) {

        if (articleFeed == null)
            return;

        // Starts at 0 and keeps that value only if db.insert throws instead of returning.
        long articleFeedId = 0;

        // Child ids waiting for the parent id, each list kept in input order so map rows follow
        // the feed's own order.
        List<Long> tagIds = new ArrayList<>();
        List<Long> keywordIds = new ArrayList<>();
        List<Long> imageIds = new ArrayList<>();
        List<Long> authorIds = new ArrayList<>();
        List<Long> relatedStoryIds = new ArrayList<>();
        List<Long> videoFeedIds = new ArrayList<>();

        // Keys are the ArticleFeed column names; a key that matches no column would make db.insert
        // fail and return -1.
        ContentValues values = new ContentValues();
        values.put("feedid", articleFeed.getId());
        values.put("type", articleFeed.getType());
        values.put("url", articleFeed.getUrl());
        values.put("title", articleFeed.getTitle());
        values.put("teasertitle", articleFeed.getTeasertitle());
        values.put("teasertext", articleFeed.getTeasertext());
        values.put("subtitle", articleFeed.getSubtitle());
        values.put("description", articleFeed.getDescription());
        values.put("content", articleFeed.getContent());
        values.put("thumbUrl", articleFeed.getThumbUrl());
        values.put("location", articleFeed.getLocation());
        values.put("publishedDate", articleFeed.getPublishedDate());
        values.put("updatedDate", articleFeed.getUpdatedDate());
        values.put("source", articleFeed.getSource());
        values.put("copyright", articleFeed.getCopyright());


        // Each tag string gets a fresh Tag row; its returned _id is kept for the map step.
        if (articleFeed.getTags() != null) {
            for (String tag : articleFeed.getTags()) {
                tagIds.add(insert_TABLE_TAG(db, tag));
            }
        }
        if (articleFeed.getKeywords() != null) {
            for (String keyword : articleFeed.getKeywords()) {
                keywordIds.add(insert_TABLE_KEYWORD(db, keyword));
            }
        }
        // Each image is written through insert_TABLE_IMAGE, which converts its size with
        // Integer.valueOf before storing it.
        if (articleFeed.getImages() != null) {
            for (Image image : articleFeed.getImages()) {
                imageIds.add(insert_TABLE_IMAGE(db, image));
            }
        }
        if (articleFeed.getAuthors() != null) {
            for (Author author : articleFeed.getAuthors()) {
                authorIds.add(insert_TABLE_AUTHOR(db, author));
            }
        }
        // insert_TABLE_RELATED_STORIES writes the story's own tags and their maprelatedstorytag
        // rows before returning the story id.
        if (articleFeed.getRelatedStories() != null) {
            for (RelatedStories relatedStories : articleFeed.getRelatedStories()) {
                relatedStoryIds.add(insert_TABLE_RELATED_STORIES(db, relatedStories));
            }
        }
        // Passing a null sectionId keeps nested videos out of mapsectiondatafeed, so they are
        // found only through maparticlefeedvideo. insert_TABLE_VIDEOFEED returns -1 for a null
        // entry, and that -1 is mapped like any other id.
        if (articleFeed.getVideos() != null) {
            for (VideoFeed videoFeed : articleFeed.getVideos()) {
                videoFeedIds.add(insert_TABLE_VIDEOFEED(db, videoFeed, null));
            }
        }

        // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing; the
        // catch prints anything else that is thrown.
        try {
            articleFeedId = db.insert("ArticleFeed", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On -1 the method returns before any map row or section link is written; child rows
        // already inserted above remain in their tables.
        if (articleFeedId == -1)
            return;

        // Each collected id becomes one map row. An id of -1 from a failed child insert is stored
        // too, and reading it back yields a null child from the lookup.
        for (Long tagId : tagIds) {
            insert_TABLE_MAP_ARTICLEFEED_TAG(db, articleFeedId, tagId);
        }
        for (Long keywordId : keywordIds) {
            insert_TABLE_MAP_ARTICLEFEED_KEYWORD(db, articleFeedId, keywordId);
        }
        for (Long imageId : imageIds) {
            insert_TABLE_MAP_ARTICLEFEED_IMAGE(db, articleFeedId, imageId);
        }
        for (Long authorId : authorIds) {
            insert_TABLE_MAP_ARTICLEFEED_AUTHOR(db, articleFeedId, authorId);
        }
        for (Long relatedStoryId : relatedStoryIds) {
            insert_TABLE_MAP_ARTICLEFEED_RELATED_STORY(db, articleFeedId, relatedStoryId);
        }
        for (Long videoFeedId : videoFeedIds) {
            insert_TABLE_MAP_ARTICLEFEED_VIDEOFEED(db, articleFeedId, videoFeedId);
        }

        // The type string is the class simple name ArticleFeed, which getEntityList compares to
        // choose the getter. This link is written even when sectionId is null, in which case the
        // sectionId column is NULL.
        insert_TABLE_MAP_SECTION_DATAFEED(db, sectionId, articleFeedId, ArticleFeed.class.getSimpleName());
    }

    /**
     * Rebuilds one article from its local _id, loading each child list through its map table and
     * then one lookup per child id; nested related stories and videos add their own map queries.
     * Returns null when no ArticleFeed row has that _id.
     */
    private DataFeed get_TABLE_ARTICLEFEED(SQLiteDatabase db, Long articleFeedId) {

        ArticleFeed articleFeed = null;

        // Columns are read by position below: index 0 is type and index 14 is feedid, so each
        // getString index must match this projection's order.
        Cursor mCursor = db.query("ArticleFeed", new String[]{"type", "url", "title", "teasertitle", "teasertext", "subtitle", "description", "content",
                "thumbUrl", "location", "publishedDate", "updatedDate", "source", "copyright", "feedid"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        // The _id filter matches at most one row, so the loop body runs at most once; articleFeed
        // stays null when nothing matches.
        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                articleFeed = new ArticleFeed();
                articleFeed.setType(mCursor.getString(0));
                articleFeed.setUrl(mCursor.getString(1));
                articleFeed.setTitle(mCursor.getString(2));
                articleFeed.setTeasertitle(mCursor.getString(3));
                articleFeed.setTeasertext(mCursor.getString(4));
                articleFeed.setSubtitle(mCursor.getString(5));
                articleFeed.setDescription(mCursor.getString(6));
                articleFeed.setContent(mCursor.getString(7));


                // No ORDER BY is given to the map queries, so list order follows whatever order
                // SQLite returns the map rows in.
                List<String> tags = new ArrayList<>();
                for (Long tagId :
                        get_TABLE_MAP_ARTICLEFEED_TAG(db, articleFeedId)) {
                    tags.add(get_TABLE_TAG(db, tagId));
                }
                articleFeed.setTags(tags);


                // Keywords follow the same two-step read: ids from maparticlefeedkeyword, then
                // each text from Keyword.
                List<String> keywords = new ArrayList<>();
                for (Long keywordId :
                        get_TABLE_MAP_ARTICLEFEED_KEYWORD(db, articleFeedId)) {
                    keywords.add(get_TABLE_KEYWORD(db, keywordId));
                }
                articleFeed.setKeywords(keywords);

                articleFeed.setThumbUrl(mCursor.getString(8));


                // A stored image whose size is not digits makes Integer.parseInt throw inside
                // get_TABLE_IMAGE, which ends this whole read.
                List<Image> images = new ArrayList<>();
                for (Long imageId :
                        get_TABLE_MAP_ARTICLEFEED_IMAGE(db, articleFeedId)) {
                    images.add(get_TABLE_IMAGE(db, imageId));
                }
                articleFeed.setImages(images);

                List<Author> authors = new ArrayList<>();
                for (Long authorId :
                        get_TABLE_MAP_ARTICLEFEED_AUTHOR(db, articleFeedId)) {
                    authors.add(get_TABLE_AUTHOR(db, authorId));
                }
                articleFeed.setAuthors(authors);


                // Each related story is rebuilt with its own tags through
                // get_TABLE_RELATED_STORIES.
                List<RelatedStories> relatedStories = new ArrayList<>();
                for (Long relatedStoryId :
                        get_TABLE_MAP_ARTICLEFEED_RELATED_STORY(db, articleFeedId)) {
                    relatedStories.add(get_TABLE_RELATED_STORIES(db, relatedStoryId));
                }
                articleFeed.setRelatedStories(relatedStories);

                articleFeed.setLocation(mCursor.getString(9));
                articleFeed.setPublishedDate(mCursor.getString(10));
                articleFeed.setUpdatedDate(mCursor.getString(11));
                articleFeed.setSource(mCursor.getString(12));


                // Nested videos are rebuilt fully by get_TABLE_VIDEOFEED, including their tags,
                // keywords, section names, images, authors and flavors.
                List<VideoFeed> videos = new ArrayList<>();
                for (Long videoFeedId :
                        get_TABLE_MAP_ARTICLEFEED_VIDEOFEED(db, articleFeedId)) {
                    videos.add(get_TABLE_VIDEOFEED(db, videoFeedId));
                }
                articleFeed.setVideos(videos);

                articleFeed.setCopyright(mCursor.getString(13));
                // feedid is restored last as the model id, so the returned object carries the same
                // getId value that was stored.
                articleFeed.setId(mCursor.getString(14));

            } while (mCursor.moveToNext());

        }

        // Closes the cursor; requireNonNull makes a null cursor throw NullPointerException here.
        Objects.requireNonNull(mCursor).close();
        return articleFeed;
    }

    /**
     * Decides whether an article with this feedid is stored by reading every feedid in ArticleFeed
     * into a list and testing contains, so cost grows with the table. List.contains uses equals,
     * so a null feedID matches any row whose feedid is NULL. Promo feeds live in the same table,
     * so an article and a promo with the same feedid count as the same feed.
     */
    private boolean get_TABLE_ARTICLEFEED_CHECK(SQLiteDatabase db, String feedID) {
        List<String> ids = new ArrayList<>();
        final String SELECT_QUERY =
                "SELECT " + "feedid" + " FROM " + "ArticleFeed";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Objects.requireNonNull(cursor).close();
        return ids.contains(feedID);
    }

    /**
     * Always inserts a new row, even for text already present, and returns the new _id or -1 when
     * the insert fails.
     */
    private long insert_TABLE_TAG(SQLiteDatabase db, String tag) {

        ContentValues values = new ContentValues();
        values.put("tags", tag);

        return db.insert("Tag", null, values);
    }

    /**
     * Rebuilds one gallery from its local _id in the same way as get_TABLE_ARTICLEFEED, without
     * related stories; returns null when no row matches.
     */
    private DataFeed get_TABLE_GALLERYFEED(SQLiteDatabase db, Long galleryFeedId) {

        GalleryFeed galleryFeed = null;

        // Index 0 is type and index 11 is feedid; the setters below read these positions.
        Cursor mCursor = db.query("GalleryFeed", new String[]{"type", "url", "title", "teasertitle", "subtitle", "description", "content", "thumbUrl", "publishedDate",
                "updatedDate", "copyright", "feedid"}, "_id" + "=?", new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(galleryFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                galleryFeed = new GalleryFeed();
                galleryFeed.setType(mCursor.getString(0));
                galleryFeed.setUrl(mCursor.getString(1));
                galleryFeed.setTitle(mCursor.getString(2));
                galleryFeed.setTeasertitle(mCursor.getString(3));
                galleryFeed.setSubtitle(mCursor.getString(4));
                galleryFeed.setDescription(mCursor.getString(5));
                galleryFeed.setContent(mCursor.getString(6));


                // Tag ids come from mapgalleryfeedtotag, then each text from Tag.
                List<String> tags = new ArrayList<>();
                for (Long tagId :
                        get_TABLE_MAP_GALLERYFEED_TAG(db, galleryFeedId)) {
                    tags.add(get_TABLE_TAG(db, tagId));
                }
                galleryFeed.setTags(tags);


                List<String> keywords = new ArrayList<>();
                for (Long keywordId :
                        get_TABLE_MAP_GALLERYFEED_KEYWORD(db, galleryFeedId)) {
                    keywords.add(get_TABLE_KEYWORD(db, keywordId));
                }
                galleryFeed.setKeywords(keywords);

                galleryFeed.setThumbUrl(mCursor.getString(7));

                List<Image> images = new ArrayList<>();
                for (Long imageId :
                        get_TABLE_MAP_GALLERYFEED_IMAGE(db, galleryFeedId)) {
                    images.add(get_TABLE_IMAGE(db, imageId));
                }
                galleryFeed.setImages(images);

                List<Author> authors = new ArrayList<>();
                for (Long authorId :
                        get_TABLE_MAP_GALLERYFEED_AUTHOR(db, galleryFeedId)) {
                    authors.add(get_TABLE_AUTHOR(db, authorId));
                }
                galleryFeed.setAuthors(authors);

                galleryFeed.setPublishedDate(mCursor.getString(8));
                galleryFeed.setUpdatedDate(mCursor.getString(9));

                // Nested gallery videos are rebuilt fully through get_TABLE_VIDEOFEED.
                List<VideoFeed> videos = new ArrayList<>();
                for (Long videoFeedId :
                        get_TABLE_MAP_GALLERYFEED_VIDEOFEED(db, galleryFeedId)) {
                    videos.add(get_TABLE_VIDEOFEED(db, videoFeedId));
                }
                galleryFeed.setVideos(videos);

                galleryFeed.setCopyright(mCursor.getString(10));
                galleryFeed.setId(mCursor.getString(11));

            } while (mCursor.moveToNext());

        }

        Objects.requireNonNull(mCursor).close();
        return galleryFeed;
    }

    /**
     * Same full scan as the article check, over GalleryFeed.feedid only; an article or video with
     * the same feedid does not count here.
     */
    private boolean get_TABLE_GALLERYFEED_CHECK(SQLiteDatabase db, String feedID) {
        List<String> ids = new ArrayList<>();
        final String SELECT_QUERY =
                "SELECT " + "feedid" + " FROM " + "GalleryFeed";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Objects.requireNonNull(cursor).close();
        return ids.contains(feedID);
    }

    // Promo feeds are stored in the article tables and registered as ArticleFeed.
    private void insert_TABLE_PROMOFEED(SQLiteDatabase db, PromoFeed promoFeed, Long sectionId) {

        // A null promo writes nothing. A promo has no related-story list here, so only tags,
        // keywords, images, authors and nested videos are written alongside the row.
        if (promoFeed == null)
            return;

        // Keeps 0 only if db.insert throws instead of returning.
        long promoFeedId = 0;

        List<Long> tagIds = new ArrayList<>();
        List<Long> keywordIds = new ArrayList<>();
        List<Long> imageIds = new ArrayList<>();
        List<Long> authorIds = new ArrayList<>();
        List<Long> videoFeedIds = new ArrayList<>();

        ContentValues values = new ContentValues();
        values.put("feedid", promoFeed.getId());
        values.put("type", promoFeed.getType());
        values.put("url", promoFeed.getUrl());
        values.put("title", promoFeed.getTitle());
        values.put("teasertitle", promoFeed.getTeasertitle());
        values.put("teasertext", promoFeed.getTeasertext());
        values.put("subtitle", promoFeed.getSubtitle());
        values.put("description", promoFeed.getDescription());
        values.put("content", promoFeed.getContent());
        values.put("thumbUrl", promoFeed.getThumbUrl());
        values.put("location", promoFeed.getLocation());
        values.put("publishedDate", promoFeed.getPublishedDate());
        values.put("updatedDate", promoFeed.getUpdatedDate());
        values.put("source", promoFeed.getSource());
        values.put("copyright", promoFeed.getCopyright());

        // Tags and keywords each get fresh rows whose ids wait for the parent id.
        if (promoFeed.getTags() != null) {
            for (String tag : promoFeed.getTags()) {
                tagIds.add(insert_TABLE_TAG(db, tag));
            }
        }
        if (promoFeed.getKeywords() != null) {
            for (String keyword : promoFeed.getKeywords()) {
                keywordIds.add(insert_TABLE_KEYWORD(db, keyword));
            }
        }

        if (promoFeed.getImages() != null) {
            for (Image image : promoFeed.getImages()) {
                imageIds.add(insert_TABLE_IMAGE(db, image));
            }
        }
        if (promoFeed.getAuthors() != null) {
            for (Author author : promoFeed.getAuthors()) {
                authorIds.add(insert_TABLE_AUTHOR(db, author));
            }
        }

        // Nested videos are written without a section link, as for articles.
        if (promoFeed.getVideos() != null) {
            for (VideoFeed videoFeed : promoFeed.getVideos()) {
                videoFeedIds.add(insert_TABLE_VIDEOFEED(db, videoFeed, null));
            }
        }
        // The row goes into ArticleFeed with the same columns an article uses, so
        // get_TABLE_ARTICLEFEED can read it back.
        try {
            promoFeedId = db.insert("ArticleFeed", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On -1 no map rows or section link are written; child rows inserted above remain.
        if (promoFeedId == -1)
            return;

        // The PROMOFEED map helpers write into the article map tables under articlefeedid, so
        // get_TABLE_ARTICLEFEED reads these links back unchanged.
        for (Long tagId : tagIds) {
            insert_TABLE_MAP_PROMOFEED_TAG(db, promoFeedId, tagId);
        }
        for (Long keywordId : keywordIds) {
            insert_TABLE_MAP_PROMOFEED_KEYWORD(db, promoFeedId, keywordId);
        }
        for (Long imageId : imageIds) {
            insert_TABLE_MAP_PROMOFEED_IMAGE(db, promoFeedId, imageId);
        }
        for (Long authorId : authorIds) {
            insert_TABLE_MAP_PROMOFEED_AUTHOR(db, promoFeedId, authorId);
        }
        for (Long videoFeedId : videoFeedIds) {
            insert_TABLE_MAP_PROMOFEED_VIDEOFEED(db, promoFeedId, videoFeedId);
        }
        // Registered with type ArticleFeed, so getEntityList returns a stored promo as an
        // ArticleFeed object.
        insert_TABLE_MAP_SECTION_DATAFEED(db, sectionId, promoFeedId, ArticleFeed.class.getSimpleName());
    }

    /**
     * Scans ArticleFeed exactly as get_TABLE_ARTICLEFEED_CHECK does, because promos are stored in
     * that table.
     */
    private boolean get_TABLE_PROMOFEED_CHECK(SQLiteDatabase db, String feedID) {
        List<String> ids = new ArrayList<>();
        final String SELECT_QUERY =
                "SELECT " + "feedid" + " FROM " + "ArticleFeed";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Objects.requireNonNull(cursor).close();
        return ids.contains(feedID);
    }

    /**
     * Returns the tags text for this _id, or null when no row matches, as happens for a stored id
     * of -1.
     */
    private String get_TABLE_TAG(SQLiteDatabase db, Long tagId) {
        String value = null;

        // The id is passed as a bound argument; sqlEscapeString adds quotes and unEscapeString
        // removes them again, so the bound text equals String.valueOf(tagId).
        Cursor mCursor = db.query("Tag", new String[]{"tags"}, "_id" + "=?", new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(tagId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                value = mCursor.getString(0);
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return value;
    }

    /**
     * Like insert_TABLE_TAG, always adds a row and returns its _id or -1.
     */
    private long insert_TABLE_KEYWORD(SQLiteDatabase db, String keyword) {
        ContentValues values = new ContentValues();
        values.put("keywords", keyword);
        return db.insert("Keyword", null, values);
    }

    /**
     * Returns the keyword text or null when the _id is not found.
     */
    private String get_TABLE_KEYWORD(SQLiteDatabase db, Long keywordId) {
        String value = null;

        Cursor mCursor = db.query("Keyword", new String[]{"keywords"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(keywordId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                value = mCursor.getString(0);
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return value;
    }

    /**
     * Writes one image and returns its _id or -1; an image shared by several feeds is written once
     * per feed.
     */
    private long insert_TABLE_IMAGE(SQLiteDatabase db, Image image) {
        ContentValues values = new ContentValues();
        values.put("title", image.getTitle());
        values.put("imagePublicationDate", image.getImagePublicationDate());
        values.put("type", image.getType());
        values.put("url", image.getUrl());
        // Integer.valueOf boxes the size for ContentValues; SQLite stores it as text in the TEXT
        // column.
        values.put("size", Integer.valueOf(image.getSize()));

        return db.insert("Image", null, values);
    }

    /**
     * Returns null when no Image row has this _id; callers add that null to the feed's image list.
     */
    private Image get_TABLE_IMAGE(SQLiteDatabase db, Long imageId) {
        Image returnImage = null;

        Cursor mCursor = db.query("Image", new String[]{"title", "imagePublicationDate", "type", "url", "size"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(imageId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                Image image = new Image();
                image.setTitle(mCursor.getString(0));
                image.setImagePublicationDate(mCursor.getString(1));
                image.setType(mCursor.getString(2));
                image.setUrl(mCursor.getString(3));
                // Integer.parseInt requires the stored size to be digits; NULL or other text
                // throws NumberFormatException out of the whole feed read.
                image.setSize(Integer.parseInt(mCursor.getString(4)));

                returnImage = image;

            } while (mCursor.moveToNext());

        }
        Objects.requireNonNull(mCursor).close();
        return returnImage;
    }

    /**
     * Writes one author row per call and returns its _id or -1; no lookup merges repeated authors.
     */
    private long insert_TABLE_AUTHOR(SQLiteDatabase db, Author author) {
        ContentValues values = new ContentValues();
        values.put("twitter", author.getTwitter());
        values.put("title", author.getTitle());
        values.put("google", author.getGoogle());
        values.put("avtar", author.getAvtar());
        values.put("email", author.getEmail());
        values.put("description", author.getDescription());
        values.put("facebook", author.getFacebook());
        values.put("name", author.getName());

        return db.insert("Author", null, values);

    }

    /**
     * Returns null when no Author row has this _id; index 0 is twitter and index 7 is name.
     */
    private Author get_TABLE_AUTHOR(SQLiteDatabase db, Long authorId) {

        Author returnAuthor = null;

        Cursor mCursor = db.query("Author", new String[]{"twitter", "title", "google", "avtar", "email", "description", "facebook", "name"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(authorId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                Author author = new Author();
                author.setTwitter(mCursor.getString(0));
                author.setTitle(mCursor.getString(1));
                author.setGoogle(mCursor.getString(2));
                author.setAvtar(mCursor.getString(3));
                author.setEmail(mCursor.getString(4));
                author.setDescription(mCursor.getString(5));
                author.setFacebook(mCursor.getString(6));
                author.setName(mCursor.getString(7));

                returnAuthor = author;

            } while (mCursor.moveToNext());

        }
        Objects.requireNonNull(mCursor).close();
        return returnAuthor;
    }

    private long insert_TABLE_CONTRIBUTOR(SQLiteDatabase db) {
        return db.insert("Contributor", null, new ContentValues());
    }

    /**
     * Tags are inserted before the story so their ids can be mapped after it. A null tag list
     * stores none.
     */
    private long insert_TABLE_RELATED_STORIES(SQLiteDatabase db, RelatedStories relatedStories) {
        // Tag ids are collected before the story exists, since the map rows need the story _id
        // returned below.
        List<Long> tagIds = new ArrayList<>();
        ContentValues values = new ContentValues();
        if (relatedStories.getTags() != null) {
            for (String tag :
                    relatedStories.getTags()) {
                tagIds.add(insert_TABLE_TAG(db, tag));
            }
        }

        values.put("title", relatedStories.getTitle());
        values.put("fullcontenturl", relatedStories.getFullcontenturl());
        values.put("description", relatedStories.getDescription());
        values.put("thumburl", relatedStories.getThumburl());
        values.put("publishedDate", relatedStories.getPublishedDate());
        values.put("type", relatedStories.getType());
        values.put("url", relatedStories.getUrl());

        // A failed insert returns -1, and the tag map rows below are still written with
        // relatedstoryid -1; the caller maps whatever id is returned.
        long relatedStoriesId = db.insert("RelatedStories", null, values);

        for (Long tagId :
                tagIds) {
            insert_TABLE_MAP_RELATED_STORY_TAG(db, relatedStoriesId, tagId);
        }
        return relatedStoriesId;

    }

    /**
     * Rebuilds one related story with its tags; returns null when no row matches.
     */
    private RelatedStories get_TABLE_RELATED_STORIES(SQLiteDatabase db, Long relatedStoriesId) {

        RelatedStories returnRelatedStories = null;

        Cursor mCursor = db.query("RelatedStories", new String[]{"title", "fullcontenturl", "description", "thumburl", "publishedDate", "type", "url"},
                "_id" + "=?", new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(relatedStoriesId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                RelatedStories relatedStories = new RelatedStories();
                // Tags are read through maprelatedstorytag keyed by the same _id that was looked
                // up.
                List<String> tags = new ArrayList<>();
                for (Long tagId :
                        get_TABLE_MAP_RELATED_STORY_TAG(db, relatedStoriesId)) {
                    tags.add(get_TABLE_TAG(db, tagId));
                }
                relatedStories.setTags(tags);
                relatedStories.setTitle(mCursor.getString(0));
                relatedStories.setFullcontenturl(mCursor.getString(1));
                relatedStories.setDescription(mCursor.getString(2));
                relatedStories.setThumburl(mCursor.getString(3));
                relatedStories.setPublishedDate(mCursor.getString(4));
                relatedStories.setType(mCursor.getString(5));
                relatedStories.setUrl(mCursor.getString(6));

                returnRelatedStories = relatedStories;

            } while (mCursor.moveToNext());

        }
        Objects.requireNonNull(mCursor).close();
        return returnRelatedStories;
    }

    /**
     * Returns the new VideoFeed _id, or -1 for a null feed or a rejected insert, so nested callers
     * can map it directly. sectionId is null for videos nested in articles, galleries or promos,
     * and the section link is then skipped.
     */
    private long insert_TABLE_VIDEOFEED(SQLiteDatabase db, VideoFeed videoFeed, Long sectionId) {

        if (videoFeed == null)
            return -1;

        // Keeps 0 only if db.insert throws instead of returning; a 0 is then returned to the
        // caller.
        long videoFeedId = 0;

        List<Long> tagIds = new ArrayList<>();
        List<Long> keywordIds = new ArrayList<>();
        List<Long> sectionNameIds = new ArrayList<>();
        List<Long> imageIds = new ArrayList<>();
        List<Long> authorIds = new ArrayList<>();
        List<Long> flavorIds = new ArrayList<>();

        ContentValues values = new ContentValues();
        values.put("feedid", videoFeed.getId());
        values.put("type", videoFeed.getType());
        values.put("url", videoFeed.getUrl());
        // getKalId is stored in the kalld column and restored from index 2 of the video
        // projection.
        values.put("kalld", videoFeed.getKalId());
        values.put("title", videoFeed.getTitle());
        values.put("teasertitle", videoFeed.getTeasertitle());
        values.put("teasertext", videoFeed.getTeasertext());
        values.put("subtitle", videoFeed.getSubtitle());
        values.put("thumbUrl", videoFeed.getThumbUrl());
        values.put("publishedDate", videoFeed.getPublishedDate());
        values.put("updatedDate", videoFeed.getUpdatedDate());
        values.put("copyright", videoFeed.getCopyright());
        values.put("category", videoFeed.getCategory());

        if (videoFeed.getTags() != null) {
            for (String tag : videoFeed.getTags()) {
                tagIds.add(insert_TABLE_TAG(db, tag));
            }
        }
        if (videoFeed.getKeywords() != null) {
            for (String keyword : videoFeed.getKeywords()) {
                keywordIds.add(insert_TABLE_KEYWORD(db, keyword));
            }
        }
        // Each name gets a fresh row in the section table; these are the video's own section names
        // and are unrelated to the sectionId parameter.
        if (videoFeed.getSectionName() != null) {
            for (String sectionName : videoFeed.getSectionName()) {
                sectionNameIds.add(insert_TABLE_SECTION(db, sectionName));
            }
        }
        if (videoFeed.getImages() != null) {
            for (Image image : videoFeed.getImages()) {
                imageIds.add(insert_TABLE_IMAGE(db, image));
            }
        }
        if (videoFeed.getAuthors() != null) {
            for (Author author : videoFeed.getAuthors()) {
                authorIds.add(insert_TABLE_AUTHOR(db, author));
            }
        }
        // Each flavor gets its own row, mapped to this video after the video row exists.
        if (videoFeed.getFlavors() != null) {
            for (Flavor flavor : videoFeed.getFlavors()) {
                flavorIds.add(insert_TABLE_FLAVOR(db, flavor));
            }
        }
        try {
            videoFeedId = db.insert("VideoFeed", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns -1 unchanged so the caller receives the failure as the id; no map rows are
        // written.
        if (videoFeedId == -1)
            return videoFeedId;

        // Map rows are written in child order, one per collected id, including any -1.
        for (Long tagId : tagIds) {
            insert_TABLE_MAP_VIDEOFEED_TAG(db, videoFeedId, tagId);
        }
        for (Long keywordId : keywordIds) {
            insert_TABLE_MAP_VIDEOFEED_KEYWORD(db, videoFeedId, keywordId);
        }
        for (Long sectionNameId : sectionNameIds) {
            insert_TABLE_MAP_VIDEOFEED_SECTION_NAME(db, videoFeedId, sectionNameId);
        }
        for (Long imageId : imageIds) {
            insert_TABLE_MAP_VIDEOFEED_IMAGE(db, videoFeedId, imageId);
        }
        for (Long authorId : authorIds) {
            insert_TABLE_MAP_VIDEOFEED_AUTHOR(db, videoFeedId, authorId);
        }
        for (Long flavorId : flavorIds) {
            insert_TABLE_MAP_VIDEOFEED_FLAVOR(db, videoFeedId, flavorId);
        }
        // Only a top-level video gets a section link, typed with the simple name VideoFeed.
        if (sectionId != null)
            insert_TABLE_MAP_SECTION_DATAFEED(db, sectionId, videoFeedId, VideoFeed.class.getSimpleName());
        return videoFeedId;
    }

    /**
     * Writes one gallery with its tags, keywords, images, authors and nested videos, children
     * first and map rows after the GalleryFeed row; a null gallery writes nothing.
     */
    private void insert_TABLE_GALLERYFEED(SQLiteDatabase db, GalleryFeed galleryFeed, Long sectionId) {

        if (galleryFeed == null)
            return;

        long galleryFeedId = 0;

        List<Long> tagIds = new ArrayList<>();
        List<Long> keywordIds = new ArrayList<>();
        List<Long> imageIds = new ArrayList<>();
        List<Long> authorIds = new ArrayList<>();
        List<Long> videoFeedIds = new ArrayList<>();

        ContentValues values = new ContentValues();
        values.put("feedid", galleryFeed.getId());
        values.put("type", galleryFeed.getType());
        values.put("url", galleryFeed.getUrl());
        values.put("title", galleryFeed.getTitle());
        values.put("teasertitle", galleryFeed.getTeasertitle());
        values.put("subtitle", galleryFeed.getSubtitle());
        values.put("description", galleryFeed.getDescription());
        values.put("content", galleryFeed.getContent());
        values.put("thumbUrl", galleryFeed.getThumbUrl());
        values.put("publishedDate", galleryFeed.getPublishedDate());
        values.put("updatedDate", galleryFeed.getUpdatedDate());
        values.put("copyright", galleryFeed.getCopyright());

        if (galleryFeed.getTags() != null) {
            for (String tag : galleryFeed.getTags()) {
                tagIds.add(insert_TABLE_TAG(db, tag));
            }
        }
        if (galleryFeed.getKeywords() != null) {
            for (String keyword : galleryFeed.getKeywords()) {
                keywordIds.add(insert_TABLE_KEYWORD(db, keyword));
            }
        }
        if (galleryFeed.getImages() != null) {
            for (Image image : galleryFeed.getImages()) {
                imageIds.add(insert_TABLE_IMAGE(db, image));
            }
        }
        if (galleryFeed.getAuthors() != null) {
            for (Author author : galleryFeed.getAuthors()) {
                authorIds.add(insert_TABLE_AUTHOR(db, author));
            }
        }
        // Nested videos get no section link; their ids feed mapgalleryfeedvideo only.
        if (galleryFeed.getVideos() != null) {
            for (VideoFeed videoFeed : galleryFeed.getVideos()) {
                videoFeedIds.add(insert_TABLE_VIDEOFEED(db, videoFeed, null));
            }
        }
        // db.insert returns -1 on failure; the catch prints anything thrown and leaves the id at
        // 0.
        try {
            galleryFeedId = db.insert("GalleryFeed", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On -1 no map rows or section link are written.
        if (galleryFeedId == -1)
            return;

        for (Long tagId : tagIds) {
            insert_TABLE_MAP_GALLERYFEED_TAG(db, galleryFeedId, tagId);
        }
        for (Long keywordId : keywordIds) {
            insert_TABLE_MAP_GALLERYFEED_KEYWORD(db, galleryFeedId, keywordId);
        }
        for (Long imageId : imageIds) {
            insert_TABLE_MAP_GALLERYFEED_IMAGE(db, galleryFeedId, imageId);
        }
        for (Long authorId : authorIds) {
            insert_TABLE_MAP_GALLERYFEED_AUTHOR(db, galleryFeedId, authorId);
        }
        for (Long videoFeedId : videoFeedIds) {
            insert_TABLE_MAP_GALLERYFEED_VIDEOFEED(db, galleryFeedId, videoFeedId);
        }
        // Only with a non-null sectionId is the gallery listed in a section; otherwise it is
        // written but not returned by getEntityList.
        if (sectionId != null) {
            insert_TABLE_MAP_SECTION_DATAFEED(db, sectionId, galleryFeedId, GalleryFeed.class.getSimpleName());
        }
    }

    /**
     * Rebuilds one video with every child list from its local _id; returns null when no row
     * matches, including for an id of -1.
     */
    private VideoFeed get_TABLE_VIDEOFEED(SQLiteDatabase db, Long videoFeedId) {

        VideoFeed videoFeed = null;

        // Index 2 is kalld, index 11 feedid and index 12 category; the setters below rely on these
        // positions.
        Cursor mCursor = db.query("VideoFeed", new String[]{"type", "url", "kalld", "title", "teasertitle", "teasertext", "subtitle", "thumbUrl", "publishedDate",
                "updatedDate", "copyright", "feedid", "category"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                videoFeed = new VideoFeed();
                videoFeed.setType(mCursor.getString(0));
                videoFeed.setUrl(mCursor.getString(1));
                videoFeed.setKalId(mCursor.getString(2));
                videoFeed.setTitle(mCursor.getString(3));
                videoFeed.setTeasertitle(mCursor.getString(4));
                videoFeed.setTeasertext(mCursor.getString(5));
                videoFeed.setSubtitle(mCursor.getString(6));

                List<String> tags = new ArrayList<>();
                for (Long tagId :
                        get_TABLE_MAP_VIDEOFEED_TAG(db, videoFeedId)) {
                    tags.add(get_TABLE_TAG(db, tagId));
                }
                videoFeed.setTags(tags);

                List<String> keywords = new ArrayList<>();
                for (Long keywordId :
                        get_TABLE_MAP_VIDEOFEED_KEYWORD(db, videoFeedId)) {
                    keywords.add(get_TABLE_KEYWORD(db, keywordId));
                }
                videoFeed.setKeywords(keywords);

                videoFeed.setThumbUrl(mCursor.getString(7));
                videoFeed.setPublishedDate(mCursor.getString(8));
                videoFeed.setUpdatedDate(mCursor.getString(9));

                // Section names are read through mapvideofeedsection from the section table,
                // giving the video's own names rather than its sectionIdentifier.
                List<String> sectionNames = new ArrayList<>();
                for (Long sectionNameId :
                        get_TABLE_MAP_VIDEOFEED_SECTION_NAME(db, videoFeedId)) {
                    sectionNames.add(get_TABLE_SECTION(db, sectionNameId));
                }
                videoFeed.setSectionName(sectionNames);

                videoFeed.setCopyright(mCursor.getString(10));

                List<Image> images = new ArrayList<>();
                for (Long imageId :
                        get_TABLE_MAP_VIDEOFEED_IMAGE(db, videoFeedId)) {
                    images.add(get_TABLE_IMAGE(db, imageId));
                }
                videoFeed.setImages(images);

                List<Author> authors = new ArrayList<>();
                for (Long authorId :
                        get_TABLE_MAP_VIDEOFEED_AUTHOR(db, videoFeedId)) {
                    authors.add(get_TABLE_AUTHOR(db, authorId));
                }
                videoFeed.setAuthors(authors);

                // Flavors are looked up one by one through get_TABLE_FLAVOR.
                List<Flavor> flavors = new ArrayList<>();
                for (Long flavorId :
                        get_TABLE_MAP_VIDEOFEED_FLAVOR(db, videoFeedId)) {
                    flavors.add(get_TABLE_FLAVOR(db, flavorId));
                }
                videoFeed.setFlavors(flavors);

                videoFeed.setId(mCursor.getString(11));
                videoFeed.setCategory(mCursor.getString(12));


            } while (mCursor.moveToNext());

        }

        Objects.requireNonNull(mCursor).close();
        return videoFeed;
    }

    /**
     * Duplicate check for videos by feedid, by full scan. Nested videos count too, so a top-level
     * video whose feedid was first stored nested is not stored again; the nested row is linked.
     */
    private boolean get_TABLE_VIDEOFEED_CHECK(SQLiteDatabase db, String feedID) {
        // Collects every feedid stored in VideoFeed, top-level and nested alike.
        List<String> ids = new ArrayList<>();
        final String SELECT_QUERY =
                "SELECT " + "feedid" + " FROM " + "VideoFeed";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Objects.requireNonNull(cursor).close();
        // contains uses equals, so a null feedID matches any row whose feedid is NULL.
        return ids.contains(feedID);
    }

    /**
     * Adds one video section name and returns its _id or -1; names are not deduplicated.
     */
    private long insert_TABLE_SECTION(SQLiteDatabase db, String sectionName) {
        ContentValues values = new ContentValues();
        values.put("sectionName", sectionName);
        return db.insert("section", null, values);
    }

    /**
     * Returns the section name for this _id or null when no row matches.
     */
    private String get_TABLE_SECTION(SQLiteDatabase db, Long sectionId) {
        String name = null;

        Cursor mCursor = db.query("section", new String[]{"sectionName"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(sectionId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                name = mCursor.getString(0);
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return name;
    }

    /**
     * Writes one flavor and returns its _id or -1; all five values are stored in TEXT columns.
     */
    private long insert_TABLE_FLAVOR(SQLiteDatabase db, Flavor flavor) {

        ContentValues values = new ContentValues();
        values.put("height", flavor.getHeight());
        values.put("width", flavor.getWidth());
        values.put("bitrate", flavor.getBitrate());
        values.put("type", flavor.getType());
        values.put("url", flavor.getUrl());

        return db.insert("flavor", null, values);
    }

    /**
     * Returns the flavor for this _id or null when no row matches; values come back as strings.
     */
    private Flavor get_TABLE_FLAVOR(SQLiteDatabase db, Long flavorId) {

        Flavor returnFlavor = null;

        Cursor mCursor = db.query("flavor", new String[]{"height", "width", "bitrate", "type", "url"}, "_id" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(flavorId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                Flavor flavor = new Flavor();
                flavor.setHeight(mCursor.getString(0));
                flavor.setWidth(mCursor.getString(1));
                flavor.setBitrate(mCursor.getString(2));
                flavor.setType(mCursor.getString(3));
                flavor.setUrl(mCursor.getString(4));

                returnFlavor = flavor;

            } while (mCursor.moveToNext());

        }
        Objects.requireNonNull(mCursor).close();
        return returnFlavor;
    }

    /**
     * Called only when the identifier check finds no match, so through this code each identifier
     * gets one row; the returned _id becomes the sectionId for the batch.
     */
    private long insert_TABLE_SECTION_IDENTIFIER(SQLiteDatabase db, String identifier) {
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        return db.insert("sectionIdentifier", null, values);
    }

    /**
     * Returns every _id whose identifier equals the argument, empty when none; insertEntityList
     * takes the first and getEntityList reads them all.
     */
    private List<Long> get_TABLE_SECTION_IDENTIFIER(SQLiteDatabase db, String identifier) {

        List<Long> sectionIds = new ArrayList<>();

        // The sqlEscapeString and unEscapeString steps cancel out, so the bound argument equals
        // String.valueOf(identifier).
        Cursor mCursor = db.query("sectionIdentifier", new String[]{"_id"}, "identifier" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(identifier)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                // _id is read as text and parsed with Long.parseLong.
                sectionIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return sectionIds;
    }

    /**
     * Reads every identifier into a list and tests contains, so a null identifier matches any row
     * whose identifier is NULL.
     */
    private boolean get_TABLE_SECTION_IDENTIFIER_CHECK(SQLiteDatabase db, String identifier) {
        List<String> identifiers = new ArrayList<>();
        final String SELECT_QUERY =
                "SELECT " + "identifier" + " FROM " + "sectionIdentifier";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                identifiers.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Objects.requireNonNull(cursor).close();
        return identifiers.contains(identifier);
    }

    /**
     * Writes one article-to-tag link; the new row id is not returned.
     */
    private void insert_TABLE_MAP_ARTICLEFEED_TAG(SQLiteDatabase db, Long articleFeedId, Long tagId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", articleFeedId);
        values.put("tagId", tagId);
        db.insert("maparticlefeedtotag", null, values);
    }

    /**
     * Lists the tag ids linked to one article, empty when there are none. Long.parseLong reads the
     * INTEGER column through its string form and throws on a NULL tagId.
     */
    private List<Long> get_TABLE_MAP_ARTICLEFEED_TAG(SQLiteDatabase db, Long articleFeedId) {

        List<Long> tagIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedtotag", new String[]{"tagId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                tagIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return tagIds;
    }

    /**
     * Writes one article-to-keyword link into maparticlefeedkeyword.
     */
    private void insert_TABLE_MAP_ARTICLEFEED_KEYWORD(SQLiteDatabase db, Long articleFeedId, Long keywordId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", articleFeedId);
        values.put("keywordId", keywordId);
        db.insert("maparticlefeedkeyword", null, values);
    }

    /**
     * Lists keyword ids for one article in the order SQLite returns the map rows.
     */
    private List<Long> get_TABLE_MAP_ARTICLEFEED_KEYWORD(SQLiteDatabase db, Long articleFeedId) {

        List<Long> keywordIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedkeyword", new String[]{"keywordId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                keywordIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return keywordIds;
    }

    /**
     * Writes one article-to-image link; articles and promos share this table.
     */
    private void insert_TABLE_MAP_ARTICLEFEED_IMAGE(SQLiteDatabase db, Long articleFeedId, Long imageId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", articleFeedId);
        values.put("imageid", imageId);
        db.insert("maparticlefeedimage", null, values);
    }

    /**
     * Lists image ids for one article; each id is then resolved by get_TABLE_IMAGE.
     */
    private List<Long> get_TABLE_MAP_ARTICLEFEED_IMAGE(SQLiteDatabase db, Long articleFeedId) {

        List<Long> imageIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedimage", new String[]{"imageid"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                imageIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return imageIds;
    }

    /**
     * Writes one article-to-author link.
     */
    private void insert_TABLE_MAP_ARTICLEFEED_AUTHOR(SQLiteDatabase db, Long articleFeedId, Long authorId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", articleFeedId);
        values.put("authorId", authorId);
        db.insert("maparticlefeedauthor", null, values);
    }

    /**
     * Lists author ids for one article, empty when none are linked.
     */
    private List<Long> get_TABLE_MAP_ARTICLEFEED_AUTHOR(SQLiteDatabase db, Long articleFeedId) {

        List<Long> authorIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedauthor", new String[]{"authorId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                authorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return authorIds;
    }

    /**
     * Same write as insert_TABLE_MAP_ARTICLEFEED_TAG; promo ids are ArticleFeed _ids, so they
     * share the articlefeedid column.
     */
    private void insert_TABLE_MAP_PROMOFEED_TAG(SQLiteDatabase db, Long promoFeedId, Long tagId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", promoFeedId);
        values.put("tagId", tagId);
        db.insert("maparticlefeedtotag", null, values);
    }

    /**
     * Reads the same rows as get_TABLE_MAP_ARTICLEFEED_TAG, since promo and article ids share one
     * column.
     */
    private List<Long> get_TABLE_MAP_PROMOFEED_TAG(SQLiteDatabase db, Long promoFeedId) {

        List<Long> tagIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedtotag", new String[]{"tagId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(promoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                tagIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return tagIds;
    }

    /**
     * Writes a promo keyword link into the article keyword map.
     */
    private void insert_TABLE_MAP_PROMOFEED_KEYWORD(SQLiteDatabase db, Long promoFeedId, Long keywordId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", promoFeedId);
        values.put("keywordId", keywordId);
        db.insert("maparticlefeedkeyword", null, values);
    }

    /**
     * Same query as get_TABLE_MAP_ARTICLEFEED_KEYWORD.
     */
    private List<Long> get_TABLE_MAP_PROMOFEED_KEYWORD(SQLiteDatabase db, Long promoFeedId) {

        List<Long> keywordIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedkeyword", new String[]{"keywordId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(promoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                keywordIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return keywordIds;
    }

    /**
     * Writes a promo image link into maparticlefeedimage.
     */
    private void insert_TABLE_MAP_PROMOFEED_IMAGE(SQLiteDatabase db, Long promoFeedId, Long imageId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", promoFeedId);
        values.put("imageid", imageId);
        db.insert("maparticlefeedimage", null, values);
    }

    /**
     * Same query as get_TABLE_MAP_ARTICLEFEED_IMAGE.
     */
    private List<Long> get_TABLE_MAP_PROMOFEED_IMAGE(SQLiteDatabase db, Long promoFeedId) {

        List<Long> imageIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedimage", new String[]{"imageid"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(promoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                imageIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return imageIds;
    }

    /**
     * Writes a promo author link into maparticlefeedauthor.
     */
    private void insert_TABLE_MAP_PROMOFEED_AUTHOR(SQLiteDatabase db, Long promoFeedId, Long authorId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", promoFeedId);
        values.put("authorId", authorId);
        db.insert("maparticlefeedauthor", null, values);
    }

    /**
     * Same query as get_TABLE_MAP_ARTICLEFEED_AUTHOR.
     */
    private List<Long> get_TABLE_MAP_PROMOFEED_AUTHOR(SQLiteDatabase db, Long promoFeedId) {

        List<Long> authorIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedauthor", new String[]{"authorId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(promoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                authorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return authorIds;
    }

    /**
     * Writes a promo video link into maparticlefeedvideo, where get_TABLE_ARTICLEFEED finds it.
     */
    private void insert_TABLE_MAP_PROMOFEED_VIDEOFEED(SQLiteDatabase db, Long promoFeedId, Long videoFeedId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", promoFeedId);
        values.put("videoid", videoFeedId);
        db.insert("maparticlefeedvideo", null, values);
    }

    /**
     * Same query as get_TABLE_MAP_ARTICLEFEED_VIDEOFEED.
     */
    private List<Long> get_TABLE_MAP_PROMOFEED_VIDEOFEED(SQLiteDatabase db, Long promoFeedId) {

        List<Long> videoFeedIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedvideo", new String[]{"videoid"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(promoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                videoFeedIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return videoFeedIds;
    }


    /**
     * Writes one article-to-related-story link; the story's own tags are linked separately.
     */
    private void insert_TABLE_MAP_ARTICLEFEED_RELATED_STORY(SQLiteDatabase db, Long articleFeedId, Long relatedStoryId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", articleFeedId);
        values.put("relatedstoryId", relatedStoryId);
        db.insert("maparticlefeedrelatedstories", null, values);
    }

    /**
     * Lists related story ids for one article, each later resolved with its tags.
     */
    private List<Long> get_TABLE_MAP_ARTICLEFEED_RELATED_STORY(SQLiteDatabase db, Long articleFeedId) {
        List<Long> relatedStoryIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedrelatedstories", new String[]{"relatedstoryId"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                relatedStoryIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return relatedStoryIds;
    }

    /**
     * Writes one article-to-video link; the video id may be -1 when the nested insert failed.
     */
    private void insert_TABLE_MAP_ARTICLEFEED_VIDEOFEED(SQLiteDatabase db, Long articleFeedId, Long videoFeedId) {
        ContentValues values = new ContentValues();
        values.put("articlefeedid", articleFeedId);
        values.put("videoid", videoFeedId);
        db.insert("maparticlefeedvideo", null, values);
    }

    /**
     * Lists nested video ids for one article.
     */
    private List<Long> get_TABLE_MAP_ARTICLEFEED_VIDEOFEED(SQLiteDatabase db, Long articleFeedId) {

        List<Long> videoFeedIds = new ArrayList<>();

        Cursor mCursor = db.query("maparticlefeedvideo", new String[]{"videoid"}, "articlefeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(articleFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                videoFeedIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return videoFeedIds;
    }

    /**
     * Writes one gallery-to-tag link into mapgalleryfeedtotag.
     */
    private void insert_TABLE_MAP_GALLERYFEED_TAG(SQLiteDatabase db, Long galleryFeedId, Long tagId) {
        ContentValues values = new ContentValues();
        values.put("galleryfeedid", galleryFeedId);
        values.put("tagId", tagId);
        db.insert("mapgalleryfeedtotag", null, values);
    }

    /**
     * Lists tag ids for one gallery, empty when none are linked.
     */
    private List<Long> get_TABLE_MAP_GALLERYFEED_TAG(SQLiteDatabase db, Long galleryFeedId) {

        List<Long> tagIds = new ArrayList<>();

        Cursor mCursor = db.query("mapgalleryfeedtotag", new String[]{"tagId"}, "galleryfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(galleryFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                tagIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return tagIds;
    }

    /**
     * Writes one gallery-to-keyword link.
     */
    private void insert_TABLE_MAP_GALLERYFEED_KEYWORD(SQLiteDatabase db, Long galleryFeedId, Long keywordId) {
        ContentValues values = new ContentValues();
        values.put("galleryfeedid", galleryFeedId);
        values.put("keywordId", keywordId);
        db.insert("mapgalleryfeedkeyword", null, values);
    }

    /**
     * Lists keyword ids for one gallery.
     */
    private List<Long> get_TABLE_MAP_GALLERYFEED_KEYWORD(SQLiteDatabase db, Long galleryFeedId) {

        List<Long> keywordIds = new ArrayList<>();

        Cursor mCursor = db.query("mapgalleryfeedkeyword", new String[]{"keywordId"}, "galleryfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(galleryFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                keywordIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return keywordIds;
    }

    /**
     * Writes one gallery-to-image link.
     */
    private void insert_TABLE_MAP_GALLERYFEED_IMAGE(SQLiteDatabase db, Long galleryFeedId, Long imageId) {
        ContentValues values = new ContentValues();
        values.put("galleryfeedid", galleryFeedId);
        values.put("imageid", imageId);
        db.insert("mapgalleryfeedimage", null, values);
    }

    /**
     * Lists image ids for one gallery.
     */
    private List<Long> get_TABLE_MAP_GALLERYFEED_IMAGE(SQLiteDatabase db, Long galleryFeedId) {

        List<Long> imageIds = new ArrayList<>();

        Cursor mCursor = db.query("mapgalleryfeedimage", new String[]{"imageid"}, "galleryfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(galleryFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                imageIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return imageIds;
    }

    /**
     * Writes one gallery-to-author link.
     */
    private void insert_TABLE_MAP_GALLERYFEED_AUTHOR(SQLiteDatabase db, Long galleryFeedId, Long authorId) {
        ContentValues values = new ContentValues();
        values.put("galleryfeedid", galleryFeedId);
        values.put("authorId", authorId);
        db.insert("mapgalleryfeedauthor", null, values);
    }

    /**
     * Lists author ids for one gallery.
     */
    private List<Long> get_TABLE_MAP_GALLERYFEED_AUTHOR(SQLiteDatabase db, Long galleryFeedId) {

        List<Long> authorIds = new ArrayList<>();

        Cursor mCursor = db.query("mapgalleryfeedauthor", new String[]{"authorId"}, "galleryfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(galleryFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                authorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return authorIds;
    }

    /**
     * Writes one gallery-to-video link for a nested video.
     */
    private void insert_TABLE_MAP_GALLERYFEED_VIDEOFEED(SQLiteDatabase db, Long galleryFeedId, Long videoFeedId) {
        ContentValues values = new ContentValues();
        values.put("galleryfeedid", galleryFeedId);
        values.put("videoid", videoFeedId);
        db.insert("mapgalleryfeedvideo", null, values);
    }

    /**
     * Lists nested video ids for one gallery.
     */
    private List<Long> get_TABLE_MAP_GALLERYFEED_VIDEOFEED(SQLiteDatabase db, Long galleryFeedId) {

        List<Long> videoFeedIds = new ArrayList<>();

        Cursor mCursor = db.query("mapgalleryfeedvideo", new String[]{"videoid"}, "galleryfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(galleryFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                videoFeedIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return videoFeedIds;
    }

    /**
     * Writes one related-story-to-tag link, called by insert_TABLE_RELATED_STORIES after the story
     * row exists.
     */
    private void insert_TABLE_MAP_RELATED_STORY_TAG(SQLiteDatabase db, Long relatedStoryId, Long tagId) {
        ContentValues values = new ContentValues();
        values.put("relatedstoryid", relatedStoryId);
        values.put("tagid", tagId);
        db.insert("maprelatedstorytag", null, values);
    }

    /**
     * Lists tag ids for one related story.
     */
    private List<Long> get_TABLE_MAP_RELATED_STORY_TAG(SQLiteDatabase db, Long relatedStoryId) {

        List<Long> tagIds = new ArrayList<>();

        Cursor mCursor = db.query("maprelatedstorytag", new String[]{"tagid"}, "relatedstoryid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(relatedStoryId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                tagIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return tagIds;
    }


    /**
     * Writes one video-to-tag link; used for top-level and nested videos alike.
     */
    private void insert_TABLE_MAP_VIDEOFEED_TAG(SQLiteDatabase db, Long videoFeedId, Long tagId) {
        ContentValues values = new ContentValues();
        values.put("videofeedid", videoFeedId);
        values.put("tagid", tagId);
        db.insert("mapvideofeedtag", null, values);
    }

    /**
     * Lists tag ids for one video, empty when none are linked.
     */
    private List<Long> get_TABLE_MAP_VIDEOFEED_TAG(SQLiteDatabase db, Long videoFeedId) {

        List<Long> tagIds = new ArrayList<>();

        Cursor mCursor = db.query("mapvideofeedtag", new String[]{"tagid"}, "videofeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                tagIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }

        Objects.requireNonNull(mCursor).close();

        return tagIds;
    }

    /**
     * Writes one video-to-keyword link.
     */
    private void insert_TABLE_MAP_VIDEOFEED_KEYWORD(SQLiteDatabase db, Long videoFeedId, Long keywordId) {
        ContentValues values = new ContentValues();
        values.put("videofeedid", videoFeedId);
        values.put("keywordid", keywordId);
        db.insert("mapvideofeedkeyword", null, values);
    }

    /**
     * Lists keyword ids for one video.
     */
    private List<Long> get_TABLE_MAP_VIDEOFEED_KEYWORD(SQLiteDatabase db, Long videoFeedId) {

        List<Long> keywordIds = new ArrayList<>();

        Cursor mCursor = db.query("mapvideofeedkeyword", new String[]{"keywordid"}, "videofeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                keywordIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return keywordIds;
    }

    /**
     * Links a video to one of its own section-name rows, not to a sectionIdentifier.
     */
    private void insert_TABLE_MAP_VIDEOFEED_SECTION_NAME(SQLiteDatabase db, Long videoFeedId, Long sectionNameId) {
        ContentValues values = new ContentValues();
        values.put("videofeedid", videoFeedId);
        values.put("sectionid", sectionNameId);
        db.insert("mapvideofeedsection", null, values);
    }

    /**
     * Lists section-name ids for one video; each is resolved through get_TABLE_SECTION.
     */
    private List<Long> get_TABLE_MAP_VIDEOFEED_SECTION_NAME(SQLiteDatabase db, Long videoFeedId) {

        List<Long> sectionNameIds = new ArrayList<>();

        Cursor mCursor = db.query("mapvideofeedsection", new String[]{"sectionid"}, "videofeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                sectionNameIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return sectionNameIds;
    }

    /**
     * Writes one video-to-image link.
     */
    private void insert_TABLE_MAP_VIDEOFEED_IMAGE(SQLiteDatabase db, Long videoFeedId, Long imageId) {
        ContentValues values = new ContentValues();
        values.put("videofeedid", videoFeedId);
        values.put("imageid", imageId);
        db.insert("mapvideofeedimage", null, values);
    }

    /**
     * Lists image ids for one video.
     */
    private List<Long> get_TABLE_MAP_VIDEOFEED_IMAGE(SQLiteDatabase db, Long videoFeedId) {

        List<Long> imageIds = new ArrayList<>();

        Cursor mCursor = db.query("mapvideofeedimage", new String[]{"imageid"}, "videofeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                imageIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return imageIds;
    }

    /**
     * Writes one video-to-author link.
     */
    private void insert_TABLE_MAP_VIDEOFEED_AUTHOR(SQLiteDatabase db, Long videoFeedId, Long authorId) {
        ContentValues values = new ContentValues();
        values.put("videofeedid", videoFeedId);
        values.put("authorid", authorId);
        db.insert("mapvideofeedauthor", null, values);
    }

    /**
     * Lists author ids for one video.
     */
    private List<Long> get_TABLE_MAP_VIDEOFEED_AUTHOR(SQLiteDatabase db, Long videoFeedId) {

        List<Long> authorIds = new ArrayList<>();

        Cursor mCursor = db.query("mapvideofeedauthor", new String[]{"authorid"}, "videofeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                authorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return authorIds;
    }

    /**
     * Writes one video-to-flavor link.
     */
    private void insert_TABLE_MAP_VIDEOFEED_FLAVOR(SQLiteDatabase db, Long videoFeedId, Long flavorId) {
        ContentValues values = new ContentValues();
        values.put("videofeedid", videoFeedId);
        values.put("flavorid", flavorId);
        db.insert("mapvideofeedflavor", null, values);
    }

    /**
     * Lists flavor ids for one video.
     */
    private List<Long> get_TABLE_MAP_VIDEOFEED_FLAVOR(SQLiteDatabase db, Long videoFeedId) {

        List<Long> flavorIds = new ArrayList<>();

        Cursor mCursor = db.query("mapvideofeedflavor", new String[]{"flavorid"}, "videofeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(videoFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                flavorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return flavorIds;
    }

    /**
     * Appends one section link with no duplicate check; insertEntityList uses it directly only for
     * newly stored feeds and goes through link_TABLE_MAP_SECTION_DATAFEED for feeds already
     * present.
     */
    private void insert_TABLE_MAP_SECTION_DATAFEED(SQLiteDatabase db, Long sectionId, Long datafeedId, String datafeedType) {

        ContentValues values = new ContentValues();
        values.put("sectionId", sectionId);
        values.put("datafeedId", datafeedId);
        values.put("datafeedtype", datafeedType);
        db.insert("mapsectiondatafeed", null, values);
    }

    /**
     * Links the feed stored under feedID to sectionId, unless the section already lists a row with
     * that feedid. The table and the link's type both carry the name of type. A null feedID links
     * nothing.
     */
    private void link_TABLE_MAP_SECTION_DATAFEED(SQLiteDatabase db, Long sectionId, Class<? extends DataFeed> type, String feedID) {
        if (feedID == null)
            return;
        // The table name and the link's datafeedtype both come from the class simple name; the
        // callers pass ArticleFeed, VideoFeed or GalleryFeed, which match tables created in
        // onCreate.
        String table = type.getSimpleName();
        // Example: sectionId 3, feedID a1, ArticleFeed row _id 7 with feedid a1. If section 3
        // already has a link of type ArticleFeed whose target row has feedid a1, NOT EXISTS is
        // false and no row comes back; otherwise _id 7 is returned. The table name is
        // concatenated, while the four values are bound in the order feedID, sectionId, table,
        // feedID.
        Cursor cursor = db.rawQuery("SELECT _id FROM " + table + " WHERE feedid = ? AND NOT EXISTS (SELECT 1 FROM mapsectiondatafeed"
                + " JOIN " + table + " linked ON linked._id = datafeedId WHERE sectionId = ? AND datafeedtype = ? AND linked.feedid = ?)",
                new String[]{feedID, String.valueOf(sectionId), table, feedID});
        // When several rows share the feedid, as top-level and nested videos can, only the first
        // returned _id is linked; no ORDER BY decides which one.
        if (cursor.moveToFirst()) {
            insert_TABLE_MAP_SECTION_DATAFEED(db, sectionId, cursor.getLong(0), table);
        }
        cursor.close();
    }

    /**
     * Fills the two caller-owned lists in parallel, index by index, after clearing them, so
     * getEntityList can reuse the same lists for each sectionId.
     */
    private void get_TABLE_MAP_SECTION_DATAFEED(SQLiteDatabase db, Long sectionId, List<Long> datafeedIds, List<String> datafeedTypes) {

        datafeedIds.clear();
        datafeedTypes.clear();

        Cursor mCursor = db.query("mapsectiondatafeed", new String[]{"datafeedId", "datafeedtype"},
                "sectionId" + "=?", new String[]{String.valueOf(sectionId)}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                // datafeedId is parsed from its text form; datafeedtype is kept as the stored
                // class simple name.
                datafeedIds.add(Long.parseLong(mCursor.getString(0)));
                datafeedTypes.add(mCursor.getString(1));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();

    }

    /**
     * Writes one live-stream-to-tag link into maplivestreamfeedtotag.
     */
    private void insert_TABLE_MAP_LIVESTREAMFEED_TAG(SQLiteDatabase db, Long livestreamFeedId, Long tagId) {
        ContentValues values = new ContentValues();
        values.put("livestreamfeedid", livestreamFeedId);
        values.put("tagId", tagId);
        db.insert("maplivestreamfeedtotag", null, values);
    }

    /**
     * Lists tag ids for one live-stream feed.
     */
    private List<Long> get_TABLE_MAP_LIVESTREAMFEED_TAG(SQLiteDatabase db, Long livestreamFeedId) {

        List<Long> tagIds = new ArrayList<>();

        Cursor mCursor = db.query("maplivestreamfeedtotag", new String[]{"tagId"}, "livestreamfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(livestreamFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                tagIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return tagIds;
    }

    /**
     * Writes one live-stream-to-keyword link.
     */
    private void insert_TABLE_MAP_LIVESTREAMFEED_KEYWORD(SQLiteDatabase db, Long livestreamFeedId, Long keywordId) {
        ContentValues values = new ContentValues();
        values.put("livestreamfeedid", livestreamFeedId);
        values.put("keywordId", keywordId);
        db.insert("maplivestreamfeedkeyword", null, values);
    }

    /**
     * Lists keyword ids for one live-stream feed.
     */
    private List<Long> get_TABLE_MAP_LIVESTREAMFEED_KEYWORD(SQLiteDatabase db, Long livestreamFeedId) {

        List<Long> keywordIds = new ArrayList<>();

        Cursor mCursor = db.query("maplivestreamfeedkeyword", new String[]{"keywordId"}, "livestreamfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(livestreamFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                keywordIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return keywordIds;
    }

    /**
     * Writes one live-stream-to-image link.
     */
    private void insert_TABLE_MAP_LIVESTREAMFEED_IMAGE(SQLiteDatabase db, Long livestreamFeedId, Long imageId) {
        ContentValues values = new ContentValues();
        values.put("livestreamfeedid", livestreamFeedId);
        values.put("imageid", imageId);
        db.insert("maplivestreamfeedimage", null, values);
    }

    /**
     * Lists image ids for one live-stream feed.
     */
    private List<Long> get_TABLE_MAP_LIVESTREAMFEED_IMAGE(SQLiteDatabase db, Long livestreamFeedId) {

        List<Long> imageIds = new ArrayList<>();

        Cursor mCursor = db.query("maplivestreamfeedimage", new String[]{"imageid"}, "livestreamfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(livestreamFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                imageIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return imageIds;
    }

    /**
     * Writes one live-stream-to-author link.
     */
    private void insert_TABLE_MAP_LIVESTREAMFEED_AUTHOR(SQLiteDatabase db, Long livestreamFeedId, Long authorId) {
        ContentValues values = new ContentValues();
        values.put("livestreamfeedid", livestreamFeedId);
        values.put("authorId", authorId);
        db.insert("maplivestreamfeedauthor", null, values);
    }

    /**
     * Lists author ids for one live-stream feed.
     */
    private List<Long> get_TABLE_MAP_LIVESTREAMFEED_AUTHOR(SQLiteDatabase db, Long livestreamFeedId) {

        List<Long> authorIds = new ArrayList<>();

        Cursor mCursor = db.query("maplivestreamfeedauthor", new String[]{"authorId"}, "livestreamfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(livestreamFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                authorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return authorIds;
    }

    /**
     * Writes one live-stream-to-contributor link.
     */
    private void insert_TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR(SQLiteDatabase db, Long livestreamFeedId, Long contributorId) {
        ContentValues values = new ContentValues();
        values.put("livestreamfeedid", livestreamFeedId);
        values.put("contributorId", contributorId);
        db.insert("maplivestreamfeedcontributor", null, values);
    }

    /**
     * Lists contributor ids for one live-stream feed, empty when none are linked.
     */
    private List<Long> get_TABLE_MAP_LIVESTREAMFEED_CONTRIBUTOR(SQLiteDatabase db, Long livestreamFeedId) {

        List<Long> contributorIds = new ArrayList<>();

        Cursor mCursor = db.query("maplivestreamfeedcontributor", new String[]{"contributorId"}, "livestreamfeedid" + "=?",
                new String[]{unEscapeString(DatabaseUtils.sqlEscapeString(String.valueOf(livestreamFeedId)))}, null, null, null, null);

        if ((mCursor != null) && mCursor.moveToFirst()) {
            do {
                contributorIds.add(Long.parseLong(mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        Objects.requireNonNull(mCursor).close();
        return contributorIds;
    }

    /**
     * Stores a batch of feeds under a section identifier, creating that section on first use.
     * Feeds whose feedid is already stored in their table are not stored again; the stored feed is
     * linked to this section unless the section lists it already. Any other DataFeed subtype is
     * ignored.
     */
    public void insertEntityList(List<DataFeed> dataFeeds, String identifier) {
        // getWritableDatabase runs onCreate or onUpgrade on first open. No transaction wraps the
        // batch, so each insert commits on its own and feeds written before a thrown exception
        // stay stored.
        SQLiteDatabase db = getWritableDatabase();

        Long sectionId;
        // First use of an identifier creates its row; later batches reuse the first _id the lookup
        // returns, so repeated calls add to the same section.
        if (!get_TABLE_SECTION_IDENTIFIER_CHECK(db, identifier)) {
            sectionId = insert_TABLE_SECTION_IDENTIFIER(db, identifier);
        } else {
            sectionId = get_TABLE_SECTION_IDENTIFIER(db, identifier).get(0);
        }

        // Feeds are handled in list order, each stored or linked on its own.
        for (DataFeed dataFeed : dataFeeds) {
            if (dataFeed instanceof ArticleFeed) {
                // Each branch pairs a duplicate check with the table that feed kind is stored in;
                // on a match the existing row is linked to this section rather than stored again.
                if (!get_TABLE_ARTICLEFEED_CHECK(db, dataFeed.getId())) {
                    insert_TABLE_ARTICLEFEED(db, (ArticleFeed) dataFeed, sectionId);
                } else {
                    link_TABLE_MAP_SECTION_DATAFEED(db, sectionId, ArticleFeed.class, dataFeed.getId());
                }
            } else if (dataFeed instanceof VideoFeed) {
                if (!get_TABLE_VIDEOFEED_CHECK(db, dataFeed.getId())) {
                    // A new top-level video is written with the section id, which adds its
                    // VideoFeed link.
                    insert_TABLE_VIDEOFEED(db, (VideoFeed) dataFeed, sectionId);
                } else {
                    link_TABLE_MAP_SECTION_DATAFEED(db, sectionId, VideoFeed.class, dataFeed.getId());
                }
            } else if (dataFeed instanceof GalleryFeed) {
                if (!get_TABLE_GALLERYFEED_CHECK(db, dataFeed.getId())) {
                    // A new gallery gets its section link inside insert_TABLE_GALLERYFEED because
                    // sectionId is non-null here.
                    insert_TABLE_GALLERYFEED(db, (GalleryFeed) dataFeed, sectionId);
                } else {
                    link_TABLE_MAP_SECTION_DATAFEED(db, sectionId, GalleryFeed.class, dataFeed.getId());
                }
            } else if (dataFeed instanceof PromoFeed) {
                // Promo duplicates are looked up in ArticleFeed and linked as ArticleFeed,
                // matching where insert_TABLE_PROMOFEED stores them.
                if (!get_TABLE_PROMOFEED_CHECK(db, dataFeed.getId())) {
                    insert_TABLE_PROMOFEED(db, (PromoFeed) dataFeed, sectionId);
                } else {
                    link_TABLE_MAP_SECTION_DATAFEED(db, sectionId, ArticleFeed.class, dataFeed.getId());
                }
            }
        }
        // Closing here means the next call opens the database again through the helper.
        db.close();
    }

    /**
     * Returns the stored feeds of every section row matching identifier, in map-table order, and
     * an empty list for an unknown identifier. Entries are ArticleFeed, GalleryFeed or VideoFeed
     * objects, with promos returned as ArticleFeed. A map row whose target row is gone yields a
     * null entry, since the per-type getters return null on no match.
     */
    public List<DataFeed> getEntityList(String identifier) {
        SQLiteDatabase db = getReadableDatabase();

        List<DataFeed> returnList = new ArrayList<>();
        // Reused for every sectionId; get_TABLE_MAP_SECTION_DATAFEED clears both lists before
        // refilling them.
        List<Long> feedIds = new ArrayList<>();
        List<String> feedTypes = new ArrayList<>();

        for (Long sectionId :
                get_TABLE_SECTION_IDENTIFIER(db, identifier)) {
            get_TABLE_MAP_SECTION_DATAFEED(db, sectionId, feedIds, feedTypes);

            for (int i = 0; i < feedIds.size(); i++) {
                // datafeedtype is compared ignoring case against the class simple names written at
                // insert time; a type matching none of the three adds nothing to the result.
                if (feedTypes.get(i).equalsIgnoreCase(ArticleFeed.class.getSimpleName())) {
                    returnList.add(get_TABLE_ARTICLEFEED(db, feedIds.get(i)));
                } else if (feedTypes.get(i).equalsIgnoreCase(GalleryFeed.class.getSimpleName())) {
                    returnList.add(get_TABLE_GALLERYFEED(db, feedIds.get(i)));
                } else if (feedTypes.get(i).equalsIgnoreCase(VideoFeed.class.getSimpleName())) {
                    returnList.add(get_TABLE_VIDEOFEED(db, feedIds.get(i)));
                }
            }
        }

        // Closes the connection opened above before the list is returned; the rebuilt objects hold
        // no cursor.
        db.close();

        return returnList;

    }

    // Strips the surrounding quotes added by sqlEscapeString and undoes its doubled single quotes.
    private String unEscapeString(String myString) {
        // A null argument returns null instead of failing on deleteCharAt.
        if (myString == null) {
            return null;
        }
        // Example: sqlEscapeString turns it's into 'it''s'; dropping the first and last characters
        // leaves it''s, and the replace gives it's. For an id of 42 the steps give '42', then 42.
        // The input needs at least two characters, which the quotes from sqlEscapeString supply.
        StringBuilder sb = new StringBuilder(myString).deleteCharAt(0);
        return sb.deleteCharAt(sb.length() - 1).toString().replaceAll("''", "'");
    }
}
