/*
 * Binds the CompanyInfoRealm model to a Realm table of seventeen columns, with shortServiceName as
 * its indexed primary key. CompanyInfoRealmColumnInfo resolves each column's index once per table.
 * Every field accessor on the proxy first checks that the owning Realm is still usable, then reads
 * or writes its row through those indices. initTable creates the table schema, and validateTable
 * checks an existing table against the same names, types and nullability and returns the column
 * indices that proxies are built with. The static helpers build managed objects from JSON objects,
 * JSON streams or other instances, choosing between inserting a row and updating the row matched
 * by primary key; createDetachedCopy goes the other way and produces plain unmanaged objects.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.norvivan.client.data.entity.CompanyInfoRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each realmGet$ and realmSet$ accessor here reads or writes one row of the class_CompanyInfoRealm
 * table held in proxyState, so values live in the database rather than in the object. An instance
 * can be used only after proxyState has both a Realm and a row, which the static factories set
 * right after construction.
 */
public class CompanyInfoRealmRealmProxy extends CompanyInfoRealm
    implements RealmObjectProxy, CompanyInfoRealmRealmProxyInterface {

    /**
     * Caches the table column index of each of the seventeen model fields, so accessors use a
     * stored index instead of looking a column up by name on every read and write. The indices
     * describe one table's layout, which is why validateTable builds this only after confirming
     * the column count.
     */
    static final class CompanyInfoRealmColumnInfo extends ColumnInfo {

        /**
         * Each index below is the column position of the same-named field, set once in the
         * constructor and final afterwards; expiredAtIndex is the only integer column,
         * noBuddyTextIndex the only boolean one, and all the others are string columns.
         */
        public final long shortServiceNameIndex;
        public final long serviceNameIndex;
        public final long storeWebAddressIndex;
        public final long bannerIndex;
        public final long anibannerIndex;
        public final long buddyLogoIndex;
        public final long mainBuddyLogoIndex;
        public final long mainBuddyIconIndex;
        public final long welcomeLogoIndex;
        public final long expiredAtIndex;
        public final long fixedBuddyNameIndex;
        public final long facebookLinkIndex;
        public final long twitterLinkIndex;
        public final long linkedinLinkIndex;
        public final long instagramLinkIndex;
        public final long youtubeLinkIndex;
        public final long noBuddyTextIndex;

        /**
         * Resolves each field's column through getValidColumnIndex, using the Realm path, the
         * table, the class name and the field name, and stores the result both in a final field
         * and in a name-keyed map.
         */
        CompanyInfoRealmColumnInfo(String path, Table table) {
            // The initial capacity matches the seventeen names put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(17);
            // shortServiceName is resolved first, matching its first position in FIELD_NAMES and
            // in initTable.
            this.shortServiceNameIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "shortServiceName");
            indicesMap.put("shortServiceName", this.shortServiceNameIndex);

            this.serviceNameIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "serviceName");
            indicesMap.put("serviceName", this.serviceNameIndex);

            this.storeWebAddressIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "storeWebAddress");
            indicesMap.put("storeWebAddress", this.storeWebAddressIndex);

            this.bannerIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "banner");
            indicesMap.put("banner", this.bannerIndex);

            this.anibannerIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "anibanner");
            indicesMap.put("anibanner", this.anibannerIndex);

            this.buddyLogoIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "buddyLogo");
            indicesMap.put("buddyLogo", this.buddyLogoIndex);

            this.mainBuddyLogoIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "mainBuddyLogo");
            indicesMap.put("mainBuddyLogo", this.mainBuddyLogoIndex);

            this.mainBuddyIconIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "mainBuddyIcon");
            indicesMap.put("mainBuddyIcon", this.mainBuddyIconIndex);

            this.welcomeLogoIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "welcomeLogo");
            indicesMap.put("welcomeLogo", this.welcomeLogoIndex);

            // expiredAt is resolved by name like the string fields; its integer type is checked
            // separately in validateTable.
            this.expiredAtIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "expiredAt");
            indicesMap.put("expiredAt", this.expiredAtIndex);

            this.fixedBuddyNameIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "fixedBuddyName");
            indicesMap.put("fixedBuddyName", this.fixedBuddyNameIndex);

            this.facebookLinkIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "facebookLink");
            indicesMap.put("facebookLink", this.facebookLinkIndex);

            this.twitterLinkIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "twitterLink");
            indicesMap.put("twitterLink", this.twitterLinkIndex);

            this.linkedinLinkIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "linkedinLink");
            indicesMap.put("linkedinLink", this.linkedinLinkIndex);

            this.instagramLinkIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "instagramLink");
            indicesMap.put("instagramLink", this.instagramLinkIndex);

            this.youtubeLinkIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "youtubeLink");
            indicesMap.put("youtubeLink", this.youtubeLinkIndex);

            this.noBuddyTextIndex = getValidColumnIndex(path, table, "CompanyInfoRealm", "noBuddyText");
            indicesMap.put("noBuddyText", this.noBuddyTextIndex);

            // Registers the completed map with the ColumnInfo base class only after all seventeen
            // entries are present, so the map and the typed fields hold the same indices.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Holds the field names in the same order as the columns added in initTable; the static block
     * wraps the list as unmodifiable, so getFieldNames can hand out the one shared list without
     * callers being able to change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("shortServiceName");
        fieldNames.add("serviceName");
        fieldNames.add("storeWebAddress");
        fieldNames.add("banner");
        fieldNames.add("anibanner");
        fieldNames.add("buddyLogo");
        fieldNames.add("mainBuddyLogo");
        fieldNames.add("mainBuddyIcon");
        fieldNames.add("welcomeLogo");
        fieldNames.add("expiredAt");
        fieldNames.add("fixedBuddyName");
        fieldNames.add("facebookLink");
        fieldNames.add("twitterLink");
        fieldNames.add("linkedinLink");
        fieldNames.add("instagramLink");
        fieldNames.add("youtubeLink");
        fieldNames.add("noBuddyText");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for the table this proxy's row belongs to, supplied by the code that
     * constructs the proxy.
     */
    private final CompanyInfoRealmColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy is bound to; every accessor reads both from here.
     */
    private final ProxyState proxyState;

    /**
     * The cast to the typed column info means a ColumnInfo built for another model class fails
     * here with ClassCastException, not later at the first field access.
     */
    CompanyInfoRealmRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CompanyInfoRealmColumnInfo) columnInfo;
        // ProxyState records the model class and this proxy. The constructor supplies neither a
        // Realm nor a row, so factories such as copyOrUpdate set both right after construction and
        // before any accessor runs.
        this.proxyState = new ProxyState(CompanyInfoRealm.class, this);
    }

    /**
     * The cast to String adds nothing at runtime, which is why the cast warning is suppressed.
     */
    @SuppressWarnings("cast")
    public String realmGet$shortServiceName() {
        // checkIfValid runs before any row access in every accessor, so a Realm that is no longer
        // usable is reported before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shortServiceNameIndex);
    }

    /**
     * Null has to go through setNull, and the early return keeps setString from ever receiving
     * null. initTable creates this primary-key column as nullable, so a null key can be stored.
     */
    public void realmSet$shortServiceName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shortServiceNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shortServiceNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$serviceName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceNameIndex);
    }

    /**
     * Like every setter here, this writes to the row at once instead of to a field; Realm accepts
     * such writes only inside a write transaction.
     */
    public void realmSet$serviceName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$storeWebAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.storeWebAddressIndex);
    }

    public void realmSet$storeWebAddress(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.storeWebAddressIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.storeWebAddressIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$banner() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bannerIndex);
    }

    public void realmSet$banner(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bannerIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.bannerIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$anibanner() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.anibannerIndex);
    }

    public void realmSet$anibanner(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.anibannerIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.anibannerIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$buddyLogo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.buddyLogoIndex);
    }

    public void realmSet$buddyLogo(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.buddyLogoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.buddyLogoIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mainBuddyLogo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mainBuddyLogoIndex);
    }

    public void realmSet$mainBuddyLogo(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mainBuddyLogoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mainBuddyLogoIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mainBuddyIcon() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mainBuddyIconIndex);
    }

    public void realmSet$mainBuddyIcon(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mainBuddyIconIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mainBuddyIconIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$welcomeLogo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.welcomeLogoIndex);
    }

    public void realmSet$welcomeLogo(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.welcomeLogoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.welcomeLogoIndex, value);
    }

    /**
     * expiredAt is a non-nullable integer column, so unlike the string getters there is no null
     * handling, and the long cast changes nothing.
     */
    @SuppressWarnings("cast")
    public long realmGet$expiredAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.expiredAtIndex);
    }

    /**
     * A primitive long cannot be null, so the value goes straight to setLong; a null expiredAt in
     * JSON input is rejected earlier, in the JSON factories.
     */
    public void realmSet$expiredAt(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.expiredAtIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$fixedBuddyName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fixedBuddyNameIndex);
    }

    public void realmSet$fixedBuddyName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fixedBuddyNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fixedBuddyNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$facebookLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.facebookLinkIndex);
    }

    public void realmSet$facebookLink(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.facebookLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.facebookLinkIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$twitterLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.twitterLinkIndex);
    }

    public void realmSet$twitterLink(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.twitterLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.twitterLinkIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$linkedinLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.linkedinLinkIndex);
    }

    public void realmSet$linkedinLink(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.linkedinLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.linkedinLinkIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$instagramLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.instagramLinkIndex);
    }

    public void realmSet$instagramLink(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.instagramLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.instagramLinkIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$youtubeLink() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.youtubeLinkIndex);
    }

    public void realmSet$youtubeLink(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.youtubeLinkIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.youtubeLinkIndex, value);
    }

    /**
     * The boxed Boolean lets a stored null come back as null. isNull must be checked first because
     * getBoolean yields a primitive and cannot express null. For example, after
     * realmSet$noBuddyText(null) this returns null; after storing true it returns Boolean.TRUE.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$noBuddyText() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.noBuddyTextIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.noBuddyTextIndex);
    }

    /**
     * Null clears the column through setNull; any other value is unboxed into setBoolean.
     */
    public void realmSet$noBuddyText(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.noBuddyTextIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.noBuddyTextIndex, value);
    }

    /**
     * Creates the class_CompanyInfoRealm table and its schema only when the transaction lacks it;
     * otherwise it returns the existing table without touching its columns. Columns are added in
     * FIELD_NAMES order, and all are nullable except expiredAt.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CompanyInfoRealm")) {
            Table table = transaction.getTable("class_CompanyInfoRealm");
            table.addColumn(RealmFieldType.STRING, "shortServiceName", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "serviceName", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "storeWebAddress", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "banner", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "anibanner", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "buddyLogo", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "mainBuddyLogo", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "mainBuddyIcon", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "welcomeLogo", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "expiredAt", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "fixedBuddyName", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "facebookLink", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "twitterLink", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "linkedinLink", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "instagramLink", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "youtubeLink", Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "noBuddyText", Table.NULLABLE);
            // The search index and the primary key are set only after the shortServiceName column
            // exists, because both refer to it; validateTable later requires both to be present.
            table.addSearchIndex(table.getColumnIndex("shortServiceName"));
            table.setPrimaryKey("shortServiceName");
            return table;
        }
        // An existing table is returned as it is; any schema mismatch in it is left for
        // validateTable to report.
        return transaction.getTable("class_CompanyInfoRealm");
    }

    /**
     * Checks that an existing class_CompanyInfoRealm table matches this model exactly and throws
     * RealmMigrationNeededException with the Realm path at the first mismatch. When everything
     * matches, it returns the resolved column indices that proxies are constructed with. Unlike
     * initTable, it never changes the table.
     */
    public static CompanyInfoRealmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CompanyInfoRealm")) {
            // A missing table is reported as a schema mismatch rather than created here; creating
            // it is the job of initTable.
            throw new RealmMigrationNeededException(transaction.getPath(), "The CompanyInfoRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CompanyInfoRealm");
        // Exactly seventeen columns are required, and a wrong count fails before any check on a
        // single field; for example, a table with 18 columns reports expected 17 but was 18.
        if (table.getColumnCount() != 17) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 17 but was " + table.getColumnCount());
        }
        // Builds a name-to-type map over columns 0 to 16, which the count check guarantees exist,
        // so the presence and type checks below look fields up by name and do not depend on column
        // positions.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop counter is a long because the Table column methods take long indices.
        for (long i = 0; i < 17; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the checks on single fields because the nullability
        // checks below read them from columnInfo.
        final CompanyInfoRealmColumnInfo columnInfo = new CompanyInfoRealmColumnInfo(transaction.getPath(), table);

        // shortServiceName must exist, be a STRING column, be nullable, be the table's primary key
        // and carry a search index, checked in that order; the first condition that fails decides
        // the exception message.
        if (!columnTypes.containsKey("shortServiceName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'shortServiceName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shortServiceName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'shortServiceName' in existing Realm file.");
        }
        // The key column must be nullable so that a null shortServiceName can be stored; a key
        // column that is not nullable fails here.
        if (!table.isColumnNullable(columnInfo.shortServiceNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'shortServiceName' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // getPrimaryKey returns a column index, which is compared with the index of
        // shortServiceName, so a primary key set on any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("shortServiceName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'shortServiceName' in existing Realm file. Add @PrimaryKey.");
        }
        // The search index on the key column is the one initTable adds; a table without it is
        // rejected.
        if (!table.hasSearchIndex(table.getColumnIndex("shortServiceName"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'shortServiceName' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // Each of the remaining string fields needs three things: presence, the STRING type and a
        // nullable column, matching String accessors that accept null. A column that is not
        // nullable fails even when its type matches.
        if (!columnTypes.containsKey("serviceName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'serviceName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'serviceName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serviceNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'serviceName' is required. Either set @Required to field 'serviceName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("storeWebAddress")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'storeWebAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storeWebAddress") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'storeWebAddress' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.storeWebAddressIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'storeWebAddress' is required. Either set @Required to field 'storeWebAddress' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("banner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banner' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("banner") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'banner' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.bannerIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'banner' is required. Either set @Required to field 'banner' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("anibanner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'anibanner' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("anibanner") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'anibanner' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.anibannerIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'anibanner' is required. Either set @Required to field 'anibanner' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("buddyLogo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'buddyLogo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("buddyLogo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'buddyLogo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.buddyLogoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'buddyLogo' is required. Either set @Required to field 'buddyLogo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mainBuddyLogo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mainBuddyLogo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mainBuddyLogo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mainBuddyLogo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mainBuddyLogoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mainBuddyLogo' is required. Either set @Required to field 'mainBuddyLogo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mainBuddyIcon")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mainBuddyIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mainBuddyIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mainBuddyIcon' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mainBuddyIconIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mainBuddyIcon' is required. Either set @Required to field 'mainBuddyIcon' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("welcomeLogo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'welcomeLogo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("welcomeLogo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'welcomeLogo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.welcomeLogoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'welcomeLogo' is required. Either set @Required to field 'welcomeLogo' or migrate using RealmObjectSchema.setNullable().");
        }
        // expiredAt reverses the nullability rule: it must be an INTEGER column that is not
        // nullable, matching the primitive long accessors, and a nullable column fails with a
        // message that points to the boxed type.
        if (!columnTypes.containsKey("expiredAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'expiredAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expiredAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'expiredAt' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.expiredAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'expiredAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'expiredAt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fixedBuddyName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fixedBuddyName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fixedBuddyName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fixedBuddyName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fixedBuddyNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fixedBuddyName' is required. Either set @Required to field 'fixedBuddyName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("facebookLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'facebookLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("facebookLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'facebookLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.facebookLinkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'facebookLink' is required. Either set @Required to field 'facebookLink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("twitterLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'twitterLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("twitterLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'twitterLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.twitterLinkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'twitterLink' is required. Either set @Required to field 'twitterLink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("linkedinLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'linkedinLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linkedinLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'linkedinLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.linkedinLinkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'linkedinLink' is required. Either set @Required to field 'linkedinLink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("instagramLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'instagramLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("instagramLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'instagramLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.instagramLinkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'instagramLink' is required. Either set @Required to field 'instagramLink' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("youtubeLink")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'youtubeLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("youtubeLink") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'youtubeLink' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.youtubeLinkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'youtubeLink' is required. Either set @Required to field 'youtubeLink' or migrate using RealmObjectSchema.setNullable().");
        }
        // noBuddyText must be a nullable BOOLEAN column, because its accessors use a boxed Boolean
        // and can store null.
        if (!columnTypes.containsKey("noBuddyText")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'noBuddyText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("noBuddyText") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'noBuddyText' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.noBuddyTextIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'noBuddyText' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'noBuddyText' or migrate using RealmObjectSchema.setNullable().");
        }
        // This is reached only when all seventeen fields have passed; the proxy constructor casts
        // and stores the returned indices.
        return columnInfo;
    }

    /**
     * initTable and validateTable pass this same name to the transaction, so all three must stay
     * identical or the model would be split across two tables.
     */
    public static String getTableName() {
        return "class_CompanyInfoRealm";
    }

    /**
     * Returns the shared unmodifiable list built in the static block, not a copy of it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed object from a JSONObject. With update set, it first looks for a
     * row whose primary key equals the JSON shortServiceName. If no row is found, or update is
     * false, a new row is created. Only keys present in the JSON are written, so absent keys leave
     * the row's current column values unchanged.
     */
    @SuppressWarnings("cast")
    public static CompanyInfoRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        CompanyInfoRealm obj = null;
        if (update) {
            // The primary-key column index comes from the table itself, because no proxy with
            // column info exists yet at this point.
            Table table = realm.getTable(CompanyInfoRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // org.json's isNull is true both for an explicit null and for a missing key, so JSON
            // without shortServiceName searches for the row whose key is null.
            if (json.isNull("shortServiceName")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("shortServiceName"));
            }
            // A result of -1 means no row matched; obj then stays null, and the creation branch
            // below runs even though update was requested.
            if (rowIndex != -1L) {
                // A fresh proxy is bound to the found row by setting the Realm and then the row on
                // its ProxyState, the same two steps copyOrUpdate uses.
                obj = new CompanyInfoRealmRealmProxy(realm.schema.getColumnInfo(CompanyInfoRealm.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // On the creation path, the primary-key value goes to createObject whenever the JSON has
        // the key, including an explicit null; without the key, the object is created through the
        // overload that takes no key value.
        if (obj == null) {
            if (json.has("shortServiceName")) {
                if (json.isNull("shortServiceName")) {
                    // The cast to the proxy class relies on createObject returning a managed
                    // proxy; an explicit JSON null becomes a null primary key.
                    obj = (CompanyInfoRealmRealmProxy) realm.createObject(CompanyInfoRealm.class, null);
                } else {
                    obj = (CompanyInfoRealmRealmProxy) realm.createObject(CompanyInfoRealm.class, json.getString("shortServiceName"));
                }
            } else {
                obj = (CompanyInfoRealmRealmProxy) realm.createObject(CompanyInfoRealm.class);
            }
        }
        // Field writes start here for both the found object and the created one. shortServiceName
        // is written again even though it was the search or creation key; for a found row this
        // rewrites the value the row was matched on.
        if (json.has("shortServiceName")) {
            if (json.isNull("shortServiceName")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$shortServiceName(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$shortServiceName((String) json.getString("shortServiceName"));
            }
        }
        // Each optional string field follows the same three cases: an absent key leaves the column
        // alone, a JSON null stores null, and any other value is read with getString and stored.
        if (json.has("serviceName")) {
            if (json.isNull("serviceName")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$serviceName(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$serviceName((String) json.getString("serviceName"));
            }
        }
        if (json.has("storeWebAddress")) {
            if (json.isNull("storeWebAddress")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$storeWebAddress(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$storeWebAddress((String) json.getString("storeWebAddress"));
            }
        }
        if (json.has("banner")) {
            if (json.isNull("banner")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$banner(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$banner((String) json.getString("banner"));
            }
        }
        if (json.has("anibanner")) {
            if (json.isNull("anibanner")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$anibanner(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$anibanner((String) json.getString("anibanner"));
            }
        }
        if (json.has("buddyLogo")) {
            if (json.isNull("buddyLogo")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$buddyLogo(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$buddyLogo((String) json.getString("buddyLogo"));
            }
        }
        if (json.has("mainBuddyLogo")) {
            if (json.isNull("mainBuddyLogo")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyLogo(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyLogo((String) json.getString("mainBuddyLogo"));
            }
        }
        if (json.has("mainBuddyIcon")) {
            if (json.isNull("mainBuddyIcon")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyIcon(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyIcon((String) json.getString("mainBuddyIcon"));
            }
        }
        if (json.has("welcomeLogo")) {
            if (json.isNull("welcomeLogo")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$welcomeLogo(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$welcomeLogo((String) json.getString("welcomeLogo"));
            }
        }
        // expiredAt cannot hold null, so an explicit JSON null throws IllegalArgumentException, by
        // which point the fields handled above have already been written to the object. A missing
        // key is not an error and leaves the stored value as it is.
        if (json.has("expiredAt")) {
            if (json.isNull("expiredAt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field expiredAt to null.");
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$expiredAt((long) json.getLong("expiredAt"));
            }
        }
        if (json.has("fixedBuddyName")) {
            if (json.isNull("fixedBuddyName")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$fixedBuddyName(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$fixedBuddyName((String) json.getString("fixedBuddyName"));
            }
        }
        if (json.has("facebookLink")) {
            if (json.isNull("facebookLink")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$facebookLink(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$facebookLink((String) json.getString("facebookLink"));
            }
        }
        if (json.has("twitterLink")) {
            if (json.isNull("twitterLink")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$twitterLink(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$twitterLink((String) json.getString("twitterLink"));
            }
        }
        if (json.has("linkedinLink")) {
            if (json.isNull("linkedinLink")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$linkedinLink(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$linkedinLink((String) json.getString("linkedinLink"));
            }
        }
        if (json.has("instagramLink")) {
            if (json.isNull("instagramLink")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$instagramLink(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$instagramLink((String) json.getString("instagramLink"));
            }
        }
        if (json.has("youtubeLink")) {
            if (json.isNull("youtubeLink")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$youtubeLink(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$youtubeLink((String) json.getString("youtubeLink"));
            }
        }
        // noBuddyText accepts null as the strings do; a value that is not null is read with
        // getBoolean.
        if (json.has("noBuddyText")) {
            if (json.isNull("noBuddyText")) {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$noBuddyText(null);
            } else {
                ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$noBuddyText((boolean) json.getBoolean("noBuddyText"));
            }
        }
        // The result is either the proxy for the found row or the managed object that createObject
        // returned.
        return obj;
    }

    /**
     * Streams one JSON object into a newly created row. Unlike createOrUpdateUsingJsonObject, it
     * never looks up an existing row, and it creates the object before reading any key, so
     * shortServiceName is written as an ordinary field only when its name is reached.
     */
    @SuppressWarnings("cast")
    public static CompanyInfoRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Uses the overload that takes no primary-key value, because no key has been read from the
        // stream at this point.
        CompanyInfoRealm obj = realm.createObject(CompanyInfoRealm.class);
        reader.beginObject();
        while (reader.hasNext()) {
            // One name is read per loop pass, and each recognised name consumes exactly one value
            // in its branch, so the reader stays aligned on the next name.
            String name = reader.nextName();
            if (name.equals("shortServiceName")) {
                // A null token must still be consumed with skipValue before null is stored;
                // otherwise the next nextName call would meet the null value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$shortServiceName(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$shortServiceName((String) reader.nextString());
                }
            } else if (name.equals("serviceName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$serviceName(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$serviceName((String) reader.nextString());
                }
            } else if (name.equals("storeWebAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$storeWebAddress(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$storeWebAddress((String) reader.nextString());
                }
            } else if (name.equals("banner")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$banner(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$banner((String) reader.nextString());
                }
            } else if (name.equals("anibanner")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$anibanner(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$anibanner((String) reader.nextString());
                }
            } else if (name.equals("buddyLogo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$buddyLogo(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$buddyLogo((String) reader.nextString());
                }
            } else if (name.equals("mainBuddyLogo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyLogo(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyLogo((String) reader.nextString());
                }
            } else if (name.equals("mainBuddyIcon")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyIcon(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$mainBuddyIcon((String) reader.nextString());
                }
            } else if (name.equals("welcomeLogo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$welcomeLogo(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$welcomeLogo((String) reader.nextString());
                }
            } else if (name.equals("expiredAt")) {
                // The null value is skipped first and then IllegalArgumentException is thrown, so
                // the created row keeps whatever fields appeared earlier in the stream.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field expiredAt to null.");
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$expiredAt((long) reader.nextLong());
                }
            } else if (name.equals("fixedBuddyName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$fixedBuddyName(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$fixedBuddyName((String) reader.nextString());
                }
            } else if (name.equals("facebookLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$facebookLink(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$facebookLink((String) reader.nextString());
                }
            } else if (name.equals("twitterLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$twitterLink(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$twitterLink((String) reader.nextString());
                }
            } else if (name.equals("linkedinLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$linkedinLink(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$linkedinLink((String) reader.nextString());
                }
            } else if (name.equals("instagramLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$instagramLink(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$instagramLink((String) reader.nextString());
                }
            } else if (name.equals("youtubeLink")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$youtubeLink(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$youtubeLink((String) reader.nextString());
                }
            } else if (name.equals("noBuddyText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$noBuddyText(null);
                } else {
                    ((CompanyInfoRealmRealmProxyInterface) obj).realmSet$noBuddyText((boolean) reader.nextBoolean());
                }
            } else {
                // For an unrecognised name, skipValue discards its whole value, nested objects and
                // arrays included, so extra JSON properties are ignored.
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject; the hasNext loop has already consumed every
        // name and value, so the reader is at its end.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed equivalent of object in this Realm. An object from a Realm on another
     * thread is rejected, and an object already managed by a Realm at the same path is returned
     * unchanged. Otherwise, with update set, the row matching its shortServiceName is updated in
     * place; if no row matches or update is false, a new row is copied in. cache maps source
     * objects to their managed proxies.
     */
    public static CompanyInfoRealm copyOrUpdate(Realm realm, CompanyInfoRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check runs before the same-path shortcut, so an object from another thread's
        // Realm at the same path throws instead of being returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed in a Realm at this path is returned as it is, with no lookup,
        // no copy and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        CompanyInfoRealm realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(CompanyInfoRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The primary key is read from the source object, which may be unmanaged or managed by
            // a Realm at another path.
            String value = ((CompanyInfoRealmRealmProxyInterface) object).realmGet$shortServiceName();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // Example: with update true and a key of a that no row holds, findFirstString returns
            // -1, canUpdate turns false, and copy inserts a new row keyed a.
            if (rowIndex != -1L) {
                realmObject = new CompanyInfoRealmRealmProxy(realm.schema.getColumnInfo(CompanyInfoRealm.class));
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // Maps the source object to the proxy for its existing row, which update then
                // fills.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // update writes newObject's fields other than the key into the found row and returns
            // that same proxy.
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Inserts a new row keyed by the source's shortServiceName and copies all seventeen fields
     * from the source into it. copyOrUpdate sends objects here when no row with the key was found,
     * or when update is false and no lookup was made. The new proxy is put in cache, keyed by the
     * source object, before any field is set.
     */
    public static CompanyInfoRealm copy(Realm realm, CompanyInfoRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        CompanyInfoRealm realmObject = realm.createObject(CompanyInfoRealm.class, ((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$shortServiceName());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$shortServiceName(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$shortServiceName());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$serviceName(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$serviceName());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$storeWebAddress(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$storeWebAddress());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$banner(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$banner());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$anibanner(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$anibanner());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$buddyLogo(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$buddyLogo());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$mainBuddyLogo(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$mainBuddyLogo());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$mainBuddyIcon(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$mainBuddyIcon());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$welcomeLogo(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$welcomeLogo());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$expiredAt(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$expiredAt());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$fixedBuddyName(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$fixedBuddyName());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$facebookLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$facebookLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$twitterLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$twitterLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$linkedinLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$linkedinLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$instagramLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$instagramLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$youtubeLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$youtubeLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$noBuddyText(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$noBuddyText());
        return realmObject;
    }

    /**
     * Builds an unmanaged CompanyInfoRealm holding the current column values of realmObject.
     * currentDepth and maxDepth bound how deep the copy goes, and cache records each copied object
     * with the shallowest depth at which it was reached, so one source maps to a single unmanaged
     * instance.
     */
    public static CompanyInfoRealm createDetachedCopy(CompanyInfoRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        CompanyInfoRealm unmanagedObject;
        // Beyond maxDepth, or for a null source, the result is null; for example, maxDepth 0 with
        // currentDepth 1 gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (CompanyInfoRealm)cachedObject.object;
            } else {
                unmanagedObject = (CompanyInfoRealm)cachedObject.object;
                // Example: an object cached with minDepth 2 and met again at depth 3 is returned
                // as it is, but when met at depth 1 its minDepth drops to 1 and its fields are set
                // again below.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // On the first encounter, a plain CompanyInfoRealm is created and cached with the
            // current depth before any of its fields are filled.
            unmanagedObject = new CompanyInfoRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$shortServiceName(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$shortServiceName());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$serviceName(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$serviceName());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$storeWebAddress(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$storeWebAddress());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$banner(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$banner());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$anibanner(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$anibanner());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$buddyLogo(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$buddyLogo());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$mainBuddyLogo(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$mainBuddyLogo());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$mainBuddyIcon(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$mainBuddyIcon());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$welcomeLogo(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$welcomeLogo());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$expiredAt(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$expiredAt());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$fixedBuddyName(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$fixedBuddyName());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$facebookLink(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$facebookLink());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$twitterLink(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$twitterLink());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$linkedinLink(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$linkedinLink());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$instagramLink(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$instagramLink());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$youtubeLink(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$youtubeLink());
        ((CompanyInfoRealmRealmProxyInterface) unmanagedObject).realmSet$noBuddyText(((CompanyInfoRealmRealmProxyInterface) realmObject).realmGet$noBuddyText());
        // All seventeen values were read from the managed object at the moment of this call.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values, except
     * shortServiceName, which copyOrUpdate already matched to newObject's key.
     */
    static CompanyInfoRealm update(Realm realm, CompanyInfoRealm realmObject, CompanyInfoRealm newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$serviceName(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$serviceName());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$storeWebAddress(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$storeWebAddress());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$banner(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$banner());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$anibanner(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$anibanner());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$buddyLogo(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$buddyLogo());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$mainBuddyLogo(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$mainBuddyLogo());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$mainBuddyIcon(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$mainBuddyIcon());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$welcomeLogo(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$welcomeLogo());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$expiredAt(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$expiredAt());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$fixedBuddyName(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$fixedBuddyName());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$facebookLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$facebookLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$twitterLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$twitterLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$linkedinLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$linkedinLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$instagramLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$instagramLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$youtubeLink(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$youtubeLink());
        ((CompanyInfoRealmRealmProxyInterface) realmObject).realmSet$noBuddyText(((CompanyInfoRealmRealmProxyInterface) newObject).realmGet$noBuddyText());
        // Returns the same managed object that was passed in, now holding newObject's values.
        return realmObject;
    }

    /**
     * Produces a one-line dump of all fields in column order. For example, a key of abc with
     * expiredAt 0 and every other field null gives CompanyInfoRealm =
     * [{shortServiceName:abc},{serviceName:null},...,{expiredAt:0},...,{noBuddyText:null}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity check comes first, so an invalid object prints Invalid object instead of
        // reaching the getters, which call checkIfValid themselves.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CompanyInfoRealm = [");
        stringBuilder.append("{shortServiceName:");
        // Each nullable getter is called twice, once for the null test and once for the value, and
        // a null field prints the text null.
        stringBuilder.append(realmGet$shortServiceName() != null ? realmGet$shortServiceName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceName:");
        stringBuilder.append(realmGet$serviceName() != null ? realmGet$serviceName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storeWebAddress:");
        stringBuilder.append(realmGet$storeWebAddress() != null ? realmGet$storeWebAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner:");
        stringBuilder.append(realmGet$banner() != null ? realmGet$banner() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{anibanner:");
        stringBuilder.append(realmGet$anibanner() != null ? realmGet$anibanner() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buddyLogo:");
        stringBuilder.append(realmGet$buddyLogo() != null ? realmGet$buddyLogo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mainBuddyLogo:");
        stringBuilder.append(realmGet$mainBuddyLogo() != null ? realmGet$mainBuddyLogo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mainBuddyIcon:");
        stringBuilder.append(realmGet$mainBuddyIcon() != null ? realmGet$mainBuddyIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{welcomeLogo:");
        stringBuilder.append(realmGet$welcomeLogo() != null ? realmGet$welcomeLogo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiredAt:");
        // expiredAt is a primitive, so it is appended directly and never prints null.
        stringBuilder.append(realmGet$expiredAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fixedBuddyName:");
        stringBuilder.append(realmGet$fixedBuddyName() != null ? realmGet$fixedBuddyName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{facebookLink:");
        stringBuilder.append(realmGet$facebookLink() != null ? realmGet$facebookLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{twitterLink:");
        stringBuilder.append(realmGet$twitterLink() != null ? realmGet$twitterLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkedinLink:");
        stringBuilder.append(realmGet$linkedinLink() != null ? realmGet$linkedinLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instagramLink:");
        stringBuilder.append(realmGet$instagramLink() != null ? realmGet$instagramLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{youtubeLink:");
        stringBuilder.append(realmGet$youtubeLink() != null ? realmGet$youtubeLink() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{noBuddyText:");
        stringBuilder.append(realmGet$noBuddyText() != null ? realmGet$noBuddyText() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding; the static factories use this to attach a proxy to a
     * found or created row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name and the row index, the same three values equals
     * compares, so equal proxies hash alike. No field values are read, so editing a field does not
     * change the hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Example: with both names null and row index 5, result goes from 17 to 527, then 16337,
        // then 31 × 16337 + 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR with its upper half; for example, index
        // 2^32 + 3 gives (2^32 + 3) XOR 1, whose low 32 bits are 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same Realm path, same table name and
     * same row index. Field values are never compared, so two rows with identical data are
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the classes must match exactly, an unmanaged CompanyInfoRealm is never equal to
        // a proxy, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        CompanyInfoRealmRealmProxy aCompanyInfoRealm = (CompanyInfoRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aCompanyInfoRealm.proxyState.getRealm$realm().getPath();
        // The comparison handles null: two null paths count as equal, while exactly one null path
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCompanyInfoRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, only after path and table have matched, because the same
        // index can occur in other tables and other Realm files.
        if (proxyState.getRow$realm().getIndex() != aCompanyInfoRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
