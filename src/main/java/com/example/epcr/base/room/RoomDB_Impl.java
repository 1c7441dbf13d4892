/*
 * Sets up a Room database over eleven SQLite tables, creating them on first use and checking them
 * against the expected schema on open. It can also drop them, empty them, and hand out one lazily
 * built DAO per interface. createOpenHelper attaches a RoomOpenHelper delegate whose callbacks run
 * when the file is created, opened, migrated or checked. The helper it returns is what
 * getOpenHelper later gives to clearAllTables. Table names must agree across five lists: the
 * CREATE statements, the DROP statements, the schema check, the invalidation tracker list and the
 * DELETE list. Every DAO is constructed with this database object, so all of them share one helper
 * and one tracker.
 */
package com.example.epcr.base.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete RoomDB that supplies the schema and DAO objects. The volatile fields below cache each
 * DAO after its getter first builds it.
 */
@SuppressWarnings("unchecked")
public final class RoomDB_Impl extends RoomDB {
  /**
   * Set once by GoodsDao(). It is volatile so a thread reading it outside the lock sees a fully
   * constructed DAO, which the double-checked getters below rely on.
   */
  private volatile GoodsDao _goodsDao;

  /**
   * Filled by GroupDao(), not by a getter named after its type. The lazy rule is the same as for
   * the field above.
   */
  private volatile GoodsGroupDao _goodsGroupDao;

  private volatile ShopDao _shopDao;

  private volatile ShopGroupDao _shopGroupDao;

  private volatile CommonPlaceDao _commonPlaceDao;

  /**
   * Filled by SequenceInCustuomerDao(); the getter's name and the field's name differ, so search
   * by type when tracing uses.
   */
  private volatile SequenceInCustomerDao _sequenceInCustomerDao;

  private volatile SequenceInShopDao _sequenceInShopDao;

  private volatile SequenceInShopGroupDao _sequenceInShopGroupDao;

  private volatile SequenceInGoodsGroupDao _sequenceInGoodsGroupDao;

  private volatile SuggestDao _suggestDao;

  /**
   * Last of eleven cached DAOs. Each has one getter below and one entry in
   * getRequiredTypeConverters, and all three must stay in step.
   */
  private volatile OrderDao _orderDao;

  /**
   * Builds the helper Room uses for every connection. The delegate owns table creation, validation
   * and callback fan-out, while the factory taken from the configuration chooses the SQLite
   * implementation.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. RoomOpenHelper compares it with the version stored in
    // the file, and on a mismatch runs migrations from the configuration or, where destructive
    // migration is allowed, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Suggest` (`suggestID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `date` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`suggestID`))");
        // The (shopID, date) index serves lookups by shop alone or by shop and date, since SQLite
        // can use its leftmost column by itself. Filtering by date without a shop needs the
        // separate date index on the next statement.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Suggest_shopID_date` ON `FD_Suggest` (`shopID`, `date`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Suggest_date` ON `FD_Suggest` (`date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_CommonPlace` (`id` TEXT NOT NULL, `version` TEXT NOT NULL, `name` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        // tips is the only column in any table here without NOT NULL, which matches the false
        // not-null flag given for it in the schema check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Order` (`orderID` TEXT NOT NULL, `shopID` TEXT NOT NULL, `goodsStr` TEXT NOT NULL, `state` INTEGER NOT NULL, `tips` TEXT, PRIMARY KEY(`orderID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Order_shopID` ON `FD_Order` (`shopID`)");
        // The key is (shopID, id), so the same goods id may appear once per shop. The index on id
        // alone lets queries by id avoid a full scan, because the key's leading column is shopID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Goods` (`shopID` TEXT NOT NULL, `id` TEXT NOT NULL, `version` TEXT NOT NULL, `state` INTEGER NOT NULL, `name` TEXT NOT NULL, `price` INTEGER NOT NULL, `iconPath` TEXT NOT NULL, `taste` TEXT NOT NULL, `material` TEXT NOT NULL, `describe` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`shopID`, `id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Goods_id` ON `FD_Goods` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_Goods_shopID` ON `FD_Goods` (`shopID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_Shop` (`id` TEXT NOT NULL, `ownerPhone` TEXT NOT NULL, `name` TEXT NOT NULL, `version` TEXT NOT NULL, `iconStamp` TEXT NOT NULL, `position` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `openTime` TEXT NOT NULL, `closeTime` TEXT NOT NULL, `announcement` TEXT NOT NULL, `telephone` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // GoodsGroup rows are also keyed per shop, so two shops may reuse the same goodsGroupID
        // without conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_GoodsGroup` (`shopID` TEXT NOT NULL, `goodsGroupID` TEXT NOT NULL, `version` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`shopID`, `goodsGroupID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_GoodsGroup_shopID` ON `FD_GoodsGroup` (`shopID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_ShopGroup` (`id` TEXT NOT NULL, `version` TEXT NOT NULL, `shopGroupName` TEXT NOT NULL, `color` TEXT NOT NULL, `points` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Each row pairs a thisID with a nextID. The primary key allows at most one nextID per
        // thisID under the same key; for example, inserting (k, A, B) and then (k, A, C) conflicts
        // unless the insert replaces the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInCustomer` (`key` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`key`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInCustomer_key` ON `FD_LinksInCustomer` (`key`)");
        // Same pair layout, scoped by shop as well as key. The three-column key lets identical key
        // and thisID values coexist under different shops.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInShop` (`shopID` TEXT NOT NULL, `key` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`shopID`, `key`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShop_shopID_key` ON `FD_LinksInShop` (`shopID`, `key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShop_shopID` ON `FD_LinksInShop` (`shopID`)");
        // Scoped only by shopGroupID, so a thisID can have one nextID per shop group.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInShopGroup` (`shopGroupID` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`shopGroupID`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInShopGroup_shopGroupID` ON `FD_LinksInShopGroup` (`shopGroupID`)");
        // Pairs are scoped by shop and goods group together. The two indexes serve lookups by both
        // columns or by shop alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FD_LinksInGoodsGroup` (`shopID` TEXT NOT NULL, `goodsGroupID` TEXT NOT NULL, `thisID` TEXT NOT NULL, `nextID` TEXT NOT NULL, PRIMARY KEY(`shopID`, `goodsGroupID`, `thisID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInGoodsGroup_shopID_goodsGroupID` ON `FD_LinksInGoodsGroup` (`shopID`, `goodsGroupID`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FD_LinksInGoodsGroup_shopID` ON `FD_LinksInGoodsGroup` (`shopID`)");
        // room_master_table holds the schema identity for the file and is not among the tables
        // dropped, tracked or cleared below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the first hash string passed to RoomOpenHelper with this
        // delegate; if the stored hash differs when the file is opened, the file counts as a
        // different schema. INSERT OR REPLACE keeps a single row under the fixed id even when this
        // method runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59672a65ce6c0885643e19ee0d1f2815')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FD_Suggest`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_CommonPlace`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Order`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Goods`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_Shop`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_GoodsGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_ShopGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInCustomer`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInShop`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInShopGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FD_LinksInGoodsGroup`");
        // mCallbacks may be null, so each callback loop checks it before reading its size.
        if (mCallbacks != null) {
          // The size is read once and callbacks run in list order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFDSuggest = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQL type, not-null flag, primary-key position, default value
        // and origin. Position 0 means the column is outside the key, while 1, 2 and 3 give its
        // order inside a composite key.
        _columnsFDSuggest.put("suggestID", new TableInfo.Column("suggestID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDSuggest.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key set, so a table on disk that declares any foreign key fails the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDSuggest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDSuggest = new HashSet<TableInfo.Index>(2);
        // Index entries record name, uniqueness (false for every index here), columns and sort
        // order. Renaming an index in the CREATE statement without updating its entry here makes
        // validation fail.
        _indicesFDSuggest.add(new TableInfo.Index("index_FD_Suggest_shopID_date", false, Arrays.asList("shopID", "date"), Arrays.asList("ASC", "ASC")));
        _indicesFDSuggest.add(new TableInfo.Index("index_FD_Suggest_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoFDSuggest = new TableInfo("FD_Suggest", _columnsFDSuggest, _foreignKeysFDSuggest, _indicesFDSuggest);
        final TableInfo _existingFDSuggest = TableInfo.read(_db, "FD_Suggest");
        // TableInfo equality compares the name, columns, foreign keys and indexes together, so one
        // differing column type, for example INTEGER instead of TEXT, fails the whole table.
        if (! _infoFDSuggest.equals(_existingFDSuggest)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Suggest(com.example.epcr.base.room.FD_Suggest).\n"
                  + " Expected:\n" + _infoFDSuggest + "\n"
                  + " Found:\n" + _existingFDSuggest);
        }
        final HashMap<String, TableInfo.Column> _columnsFDCommonPlace = new HashMap<String, TableInfo.Column>(6);
        _columnsFDCommonPlace.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDCommonPlace.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDCommonPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDCommonPlace.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDCommonPlace.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDCommonPlace.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDCommonPlace = new HashSet<TableInfo.ForeignKey>(0);
        // FD_CommonPlace declares no index, so the expected index set is empty and any extra index
        // on disk breaks the match.
        final HashSet<TableInfo.Index> _indicesFDCommonPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFDCommonPlace = new TableInfo("FD_CommonPlace", _columnsFDCommonPlace, _foreignKeysFDCommonPlace, _indicesFDCommonPlace);
        final TableInfo _existingFDCommonPlace = TableInfo.read(_db, "FD_CommonPlace");
        if (! _infoFDCommonPlace.equals(_existingFDCommonPlace)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_CommonPlace(com.example.epcr.base.room.FD_CommonPlace).\n"
                  + " Expected:\n" + _infoFDCommonPlace + "\n"
                  + " Found:\n" + _existingFDCommonPlace);
        }
        final HashMap<String, TableInfo.Column> _columnsFDOrder = new HashMap<String, TableInfo.Column>(5);
        _columnsFDOrder.put("orderID", new TableInfo.Column("orderID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("goodsStr", new TableInfo.Column("goodsStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDOrder.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This false flag marks the one nullable column. If tips were NOT NULL on disk, FD_Order
        // would fail here with both dumps in the message.
        _columnsFDOrder.put("tips", new TableInfo.Column("tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDOrder = new HashSet<TableInfo.Index>(1);
        _indicesFDOrder.add(new TableInfo.Index("index_FD_Order_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDOrder = new TableInfo("FD_Order", _columnsFDOrder, _foreignKeysFDOrder, _indicesFDOrder);
        final TableInfo _existingFDOrder = TableInfo.read(_db, "FD_Order");
        if (! _infoFDOrder.equals(_existingFDOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Order(com.example.epcr.base.room.FD_Order).\n"
                  + " Expected:\n" + _infoFDOrder + "\n"
                  + " Found:\n" + _existingFDOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsFDGoods = new HashMap<String, TableInfo.Column>(11);
        // Positions 1 and 2 on shopID and id mirror the order in PRIMARY KEY(shopID, id).
        _columnsFDGoods.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("taste", new TableInfo.Column("taste", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("material", new TableInfo.Column("material", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("describe", new TableInfo.Column("describe", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoods.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDGoods = new HashSet<TableInfo.Index>(2);
        _indicesFDGoods.add(new TableInfo.Index("index_FD_Goods_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesFDGoods.add(new TableInfo.Index("index_FD_Goods_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDGoods = new TableInfo("FD_Goods", _columnsFDGoods, _foreignKeysFDGoods, _indicesFDGoods);
        final TableInfo _existingFDGoods = TableInfo.read(_db, "FD_Goods");
        if (! _infoFDGoods.equals(_existingFDGoods)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Goods(com.example.epcr.base.room.FD_Goods).\n"
                  + " Expected:\n" + _infoFDGoods + "\n"
                  + " Found:\n" + _existingFDGoods);
        }
        final HashMap<String, TableInfo.Column> _columnsFDShop = new HashMap<String, TableInfo.Column>(12);
        _columnsFDShop.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("ownerPhone", new TableInfo.Column("ownerPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("iconStamp", new TableInfo.Column("iconStamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("openTime", new TableInfo.Column("openTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("closeTime", new TableInfo.Column("closeTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("announcement", new TableInfo.Column("announcement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShop.put("telephone", new TableInfo.Column("telephone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDShop = new HashSet<TableInfo.ForeignKey>(0);
        // FD_Shop is keyed by id alone and has no secondary index.
        final HashSet<TableInfo.Index> _indicesFDShop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFDShop = new TableInfo("FD_Shop", _columnsFDShop, _foreignKeysFDShop, _indicesFDShop);
        final TableInfo _existingFDShop = TableInfo.read(_db, "FD_Shop");
        if (! _infoFDShop.equals(_existingFDShop)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_Shop(com.example.epcr.base.room.FD_Shop).\n"
                  + " Expected:\n" + _infoFDShop + "\n"
                  + " Found:\n" + _existingFDShop);
        }
        final HashMap<String, TableInfo.Column> _columnsFDGoodsGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsFDGoodsGroup.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoodsGroup.put("goodsGroupID", new TableInfo.Column("goodsGroupID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoodsGroup.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDGoodsGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDGoodsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDGoodsGroup = new HashSet<TableInfo.Index>(1);
        _indicesFDGoodsGroup.add(new TableInfo.Index("index_FD_GoodsGroup_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDGoodsGroup = new TableInfo("FD_GoodsGroup", _columnsFDGoodsGroup, _foreignKeysFDGoodsGroup, _indicesFDGoodsGroup);
        final TableInfo _existingFDGoodsGroup = TableInfo.read(_db, "FD_GoodsGroup");
        if (! _infoFDGoodsGroup.equals(_existingFDGoodsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_GoodsGroup(com.example.epcr.base.room.FD_GoodsGroup).\n"
                  + " Expected:\n" + _infoFDGoodsGroup + "\n"
                  + " Found:\n" + _existingFDGoodsGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFDShopGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsFDShopGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShopGroup.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShopGroup.put("shopGroupName", new TableInfo.Column("shopGroupName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShopGroup.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDShopGroup.put("points", new TableInfo.Column("points", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDShopGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDShopGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFDShopGroup = new TableInfo("FD_ShopGroup", _columnsFDShopGroup, _foreignKeysFDShopGroup, _indicesFDShopGroup);
        final TableInfo _existingFDShopGroup = TableInfo.read(_db, "FD_ShopGroup");
        if (! _infoFDShopGroup.equals(_existingFDShopGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_ShopGroup(com.example.epcr.base.room.FD_ShopGroup).\n"
                  + " Expected:\n" + _infoFDShopGroup + "\n"
                  + " Found:\n" + _existingFDShopGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFDLinksInCustomer = new HashMap<String, TableInfo.Column>(3);
        // key and thisID take key positions 1 and 2, matching PRIMARY KEY(key, thisID); nextID
        // stays at 0.
        _columnsFDLinksInCustomer.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInCustomer.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInCustomer.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDLinksInCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDLinksInCustomer = new HashSet<TableInfo.Index>(1);
        _indicesFDLinksInCustomer.add(new TableInfo.Index("index_FD_LinksInCustomer_key", false, Arrays.asList("key"), Arrays.asList("ASC")));
        final TableInfo _infoFDLinksInCustomer = new TableInfo("FD_LinksInCustomer", _columnsFDLinksInCustomer, _foreignKeysFDLinksInCustomer, _indicesFDLinksInCustomer);
        final TableInfo _existingFDLinksInCustomer = TableInfo.read(_db, "FD_LinksInCustomer");
        if (! _infoFDLinksInCustomer.equals(_existingFDLinksInCustomer)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInCustomer(com.example.epcr.base.room.FD_LinksInCustomer).\n"
                  + " Expected:\n" + _infoFDLinksInCustomer + "\n"
                  + " Found:\n" + _existingFDLinksInCustomer);
        }
        final HashMap<String, TableInfo.Column> _columnsFDLinksInShop = new HashMap<String, TableInfo.Column>(4);
        // Positions 1 to 3 on shopID, key and thisID follow PRIMARY KEY(shopID, key, thisID).
        _columnsFDLinksInShop.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShop.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShop.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShop.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDLinksInShop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDLinksInShop = new HashSet<TableInfo.Index>(2);
        _indicesFDLinksInShop.add(new TableInfo.Index("index_FD_LinksInShop_shopID_key", false, Arrays.asList("shopID", "key"), Arrays.asList("ASC", "ASC")));
        _indicesFDLinksInShop.add(new TableInfo.Index("index_FD_LinksInShop_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDLinksInShop = new TableInfo("FD_LinksInShop", _columnsFDLinksInShop, _foreignKeysFDLinksInShop, _indicesFDLinksInShop);
        final TableInfo _existingFDLinksInShop = TableInfo.read(_db, "FD_LinksInShop");
        if (! _infoFDLinksInShop.equals(_existingFDLinksInShop)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInShop(com.example.epcr.base.room.FD_LinksInShop).\n"
                  + " Expected:\n" + _infoFDLinksInShop + "\n"
                  + " Found:\n" + _existingFDLinksInShop);
        }
        final HashMap<String, TableInfo.Column> _columnsFDLinksInShopGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsFDLinksInShopGroup.put("shopGroupID", new TableInfo.Column("shopGroupID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShopGroup.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInShopGroup.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDLinksInShopGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDLinksInShopGroup = new HashSet<TableInfo.Index>(1);
        _indicesFDLinksInShopGroup.add(new TableInfo.Index("index_FD_LinksInShopGroup_shopGroupID", false, Arrays.asList("shopGroupID"), Arrays.asList("ASC")));
        final TableInfo _infoFDLinksInShopGroup = new TableInfo("FD_LinksInShopGroup", _columnsFDLinksInShopGroup, _foreignKeysFDLinksInShopGroup, _indicesFDLinksInShopGroup);
        final TableInfo _existingFDLinksInShopGroup = TableInfo.read(_db, "FD_LinksInShopGroup");
        if (! _infoFDLinksInShopGroup.equals(_existingFDLinksInShopGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInShopGroup(com.example.epcr.base.room.FD_LinksInShopGroup).\n"
                  + " Expected:\n" + _infoFDLinksInShopGroup + "\n"
                  + " Found:\n" + _existingFDLinksInShopGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFDLinksInGoodsGroup = new HashMap<String, TableInfo.Column>(4);
        // Positions 1 to 3 on shopID, goodsGroupID and thisID follow the three-column key of
        // FD_LinksInGoodsGroup.
        _columnsFDLinksInGoodsGroup.put("shopID", new TableInfo.Column("shopID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInGoodsGroup.put("goodsGroupID", new TableInfo.Column("goodsGroupID", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInGoodsGroup.put("thisID", new TableInfo.Column("thisID", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFDLinksInGoodsGroup.put("nextID", new TableInfo.Column("nextID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFDLinksInGoodsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFDLinksInGoodsGroup = new HashSet<TableInfo.Index>(2);
        _indicesFDLinksInGoodsGroup.add(new TableInfo.Index("index_FD_LinksInGoodsGroup_shopID_goodsGroupID", false, Arrays.asList("shopID", "goodsGroupID"), Arrays.asList("ASC", "ASC")));
        _indicesFDLinksInGoodsGroup.add(new TableInfo.Index("index_FD_LinksInGoodsGroup_shopID", false, Arrays.asList("shopID"), Arrays.asList("ASC")));
        final TableInfo _infoFDLinksInGoodsGroup = new TableInfo("FD_LinksInGoodsGroup", _columnsFDLinksInGoodsGroup, _foreignKeysFDLinksInGoodsGroup, _indicesFDLinksInGoodsGroup);
        final TableInfo _existingFDLinksInGoodsGroup = TableInfo.read(_db, "FD_LinksInGoodsGroup");
        if (! _infoFDLinksInGoodsGroup.equals(_existingFDLinksInGoodsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FD_LinksInGoodsGroup(com.example.epcr.base.room.FD_LinksInGoodsGroup).\n"
                  + " Expected:\n" + _infoFDLinksInGoodsGroup + "\n"
                  + " Found:\n" + _existingFDLinksInGoodsGroup);
        }
        // Reached only when all eleven tables matched. The null message is unused on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59672a65ce6c0885643e19ee0d1f2815", "a5522c46094c1d2a6db8cdbb0b21ec5e");
    // The callback is attached to a configuration that carries the context and database name from
    // the Room configuration. The factory from that same configuration then creates the helper,
    // which is returned without opening the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so no shadow tables or views are mapped onto the tracked tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists every table the tracker watches for changes. A table missing from this list would
    // change without notifying observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FD_Suggest","FD_CommonPlace","FD_Order","FD_Goods","FD_Shop","FD_GoodsGroup","FD_ShopGroup","FD_LinksInCustomer","FD_LinksInShop","FD_LinksInShopGroup","FD_LinksInGoodsGroup");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so callers must run this from a worker thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The eleven deletes share one transaction, so either all of them commit or endTransaction
      // rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FD_Suggest`");
      _db.execSQL("DELETE FROM `FD_CommonPlace`");
      _db.execSQL("DELETE FROM `FD_Order`");
      _db.execSQL("DELETE FROM `FD_Goods`");
      _db.execSQL("DELETE FROM `FD_Shop`");
      _db.execSQL("DELETE FROM `FD_GoodsGroup`");
      _db.execSQL("DELETE FROM `FD_ShopGroup`");
      _db.execSQL("DELETE FROM `FD_LinksInCustomer`");
      _db.execSQL("DELETE FROM `FD_LinksInShop`");
      _db.execSQL("DELETE FROM `FD_LinksInShopGroup`");
      _db.execSQL("DELETE FROM `FD_LinksInGoodsGroup`");
      // Without this mark, endTransaction in the finally block rolls back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a delete throws. The transaction is closed first, then a
      // full WAL checkpoint is run and its cursor closed at once, so its pages are written into
      // the main file before compaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller held an outer transaction,
      // endTransaction leaves it open, so inTransaction stays true and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GoodsDao.class, GoodsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GoodsGroupDao.class, GoodsGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShopDao.class, ShopDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShopGroupDao.class, ShopGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommonPlaceDao.class, CommonPlaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SequenceInCustomerDao.class, SequenceInCustomerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SequenceInShopDao.class, SequenceInShopDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SequenceInShopGroupDao.class, SequenceInShopGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SequenceInGoodsGroupDao.class, SequenceInGoodsGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SuggestDao.class, SuggestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderDao.class, OrderDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required. Together with the empty list below, any version change
    // depends on migrations from the configuration.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList() with no arguments gives an empty fixed-size list, so there are no
    // auto-migration steps.
    return Arrays.asList();
  }

  @Override
  public GoodsDao GoodsDao() {
    if (_goodsDao != null) {
      return _goodsDao;
    } else {
      // Locks on the database object, which all eleven getters share, so creating one DAO briefly
      // blocks the first creation of another.
      synchronized(this) {
        if(_goodsDao == null) {
          _goodsDao = new GoodsDao_Impl(this);
        }
        // Returned inside the lock, so a caller that lost the race gets the instance the winning
        // thread stored.
        return _goodsDao;
      }
    }
  }

  @Override
  public GoodsGroupDao GroupDao() {
    if (_goodsGroupDao != null) {
      return _goodsGroupDao;
    } else {
      synchronized(this) {
        if(_goodsGroupDao == null) {
          _goodsGroupDao = new GoodsGroupDao_Impl(this);
        }
        return _goodsGroupDao;
      }
    }
  }

  @Override
  public ShopDao ShopDao() {
    if (_shopDao != null) {
      return _shopDao;
    } else {
      synchronized(this) {
        if(_shopDao == null) {
          _shopDao = new ShopDao_Impl(this);
        }
        return _shopDao;
      }
    }
  }

  @Override
  public ShopGroupDao ShopGroupDao() {
    if (_shopGroupDao != null) {
      return _shopGroupDao;
    } else {
      synchronized(this) {
        if(_shopGroupDao == null) {
          _shopGroupDao = new ShopGroupDao_Impl(this);
        }
        return _shopGroupDao;
      }
    }
  }

  @Override
  public CommonPlaceDao CommonPlaceDao() {
    if (_commonPlaceDao != null) {
      return _commonPlaceDao;
    } else {
      synchronized(this) {
        if(_commonPlaceDao == null) {
          _commonPlaceDao = new CommonPlaceDao_Impl(this);
        }
        return _commonPlaceDao;
      }
    }
  }

  @Override
  public SequenceInCustomerDao SequenceInCustuomerDao() {
    if (_sequenceInCustomerDao != null) {
      return _sequenceInCustomerDao;
    } else {
      synchronized(this) {
        if(_sequenceInCustomerDao == null) {
          _sequenceInCustomerDao = new SequenceInCustomerDao_Impl(this);
        }
        return _sequenceInCustomerDao;
      }
    }
  }

  @Override
  public SequenceInShopDao SequenceInShopDao() {
    if (_sequenceInShopDao != null) {
      return _sequenceInShopDao;
    } else {
      synchronized(this) {
        if(_sequenceInShopDao == null) {
          _sequenceInShopDao = new SequenceInShopDao_Impl(this);
        }
        return _sequenceInShopDao;
      }
    }
  }

  @Override
  public SequenceInShopGroupDao SequenceInShopGroupDao() {
    if (_sequenceInShopGroupDao != null) {
      return _sequenceInShopGroupDao;
    } else {
      synchronized(this) {
        if(_sequenceInShopGroupDao == null) {
          _sequenceInShopGroupDao = new SequenceInShopGroupDao_Impl(this);
        }
        return _sequenceInShopGroupDao;
      }
    }
  }

  @Override
  public SequenceInGoodsGroupDao SequenceInGoodsGroupDao() {
    if (_sequenceInGoodsGroupDao != null) {
      return _sequenceInGoodsGroupDao;
    } else {
      synchronized(this) {
        if(_sequenceInGoodsGroupDao == null) {
          _sequenceInGoodsGroupDao = new SequenceInGoodsGroupDao_Impl(this);
        }
        return _sequenceInGoodsGroupDao;
      }
    }
  }

  @Override
  public SuggestDao SuggestDao() {
    if (_suggestDao != null) {
      return _suggestDao;
    } else {
      synchronized(this) {
        if(_suggestDao == null) {
          _suggestDao = new SuggestDao_Impl(this);
        }
        return _suggestDao;
      }
    }
  }

  @Override
  public OrderDao OrderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }
}
