/*
 * Opens the local SQLite database "Reporter.sqlite" through OrmLite at schema version 14, using
 * the table config in R.raw.ormlite_config, and keeps one DAO for each registered model class. The
 * constructor first adjusts a legacy database file, then registers the model classes and builds
 * their DAOs, so every later call can look a DAO up by class. onCreate builds all registered
 * tables, while onUpgrade runs a fall-through chain of migrations from the stored version up to
 * the current schema. Most migrations use raw ALTER TABLE statements, and some first check for an
 * existing table or column so they can be run again without failing.
 */
package app.data.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.bralevik.alrevio.R;
import com.alrevio.lib.data.persistence.db.model.AdditionalField;
import com.alrevio.lib.data.persistence.db.model.AdditionalFieldMetadata;
import com.alrevio.lib.data.persistence.db.model.BaseModel;
import com.alrevio.lib.data.persistence.db.model.IncidentCategory;
import com.alrevio.lib.data.persistence.db.model.IncidentType;
import com.alrevio.lib.data.persistence.db.model.IncidentTypeCategoryJoin;
import com.alrevio.lib.data.persistence.db.model.Photo;
import com.alrevio.lib.data.persistence.db.model.Report;
import com.alrevio.lib.data.persistence.db.model.UserDetail;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final Context context;
    /**
     * The order of this list sets the order in which createAllTables creates tables and createDaos
     * builds DAOs.
     */
    private final List<Class<? extends BaseModel>> modelClasses;
    /**
     * Keyed by the exact model Class; it is filled once in the constructor and only read after
     * that.
     */
    private final HashMap<Class<? extends BaseModel>, Dao<? extends BaseModel, Integer>> daos;

    public DatabaseHelper(Context context) {
        // Version 14 must stay one above the highest case in onUpgrade; when this number is
        // raised, a new case is needed there too.
        super(context, "Reporter.sqlite", null, 14, R.raw.ormlite_config);
        // Runs before any field is set, because it needs only a fixed file path. When that file is
        // the one this helper opens, a stored version of 0 would make SQLiteOpenHelper call
        // onCreate, whose plain createTable calls fail on tables that already exist; setting it to
        // 1 sends the file through onUpgrade instead.
        upgradeLegacyVersion();
        this.context = context;
        modelClasses = new ArrayList<>();
        daos = new HashMap<>();

        // registerModels must run before createDaos; with an empty list no DAO is built, and every
        // lookupDao call throws.
        registerModels();
        createDaos();
    }

    @Override
    public synchronized void close() {
        super.close();
    }

//region Upgrades

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Timber.i("Create DB " + sqLiteDatabase.getVersion());
        createAllTables(connectionSource);
    }

    private void upgradeLegacyVersion() {
        @SuppressLint("SdCardPath") File oldDatabase = new File("/data/data/com.example.reporter/databases/Reporter.sqlite");
        if (oldDatabase.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(oldDatabase.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            int version = db.getVersion();
            if (version == 0) {
                db.setVersion(1);
            }
            db.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Timber.i("Upgrade DB from " + oldVersion + " to " + newVersion);

        // No case ends in break, so each starting version runs its own step and every later one in
        // order. For example, oldVersion 9 runs addUniqueIdColumn, addIsPrivateColumn,
        // addCategoryIdColumn, addCallOnlyColumns and addCustomSortOrderColumn, then returns.
        // Versions 0, 1 and 2 all start at createAdditionalFieldTable.
        switch (oldVersion) {
            case 0:
            case 1:
            case 2:
                createAdditionalFieldTable(connectionSource);
            case 3:
                addReportColumns(sqLiteDatabase);
            case 4:
                addCompulsoryColumns(sqLiteDatabase);
            case 5:
                addContactColumns(sqLiteDatabase);
            case 6:
                migrateAdditionalFields(sqLiteDatabase, connectionSource);
            case 7:
                migrateAdditionalFieldsSafely(sqLiteDatabase, connectionSource);
            case 8:
                createCategoryTables(connectionSource);
            case 9:
                addUniqueIdColumn();
            case 10:
                addIsPrivateColumn();
            case 11:
                addCategoryIdColumn();
            case 12:
                addCallOnlyColumns();
            case 13:
                addCustomSortOrderColumn();
                // Only case 13 returns, so the default branch is reached only for a version
                // outside 0–13.
                return;
            default:
                throw new IllegalStateException("Failed to upgrade from version " + oldVersion + " to " + newVersion);
        }
    }

    private void addCustomSortOrderColumn() {
        // Existing rows get customSortOrder 200.
        String upgradeDatabase = "ALTER TABLE incidenttype ADD customSortOrder INT DEFAULT 200;";

        try {
            // The raw SQL goes through the IncidentType DAO, but it can change any table. A
            // failure is rethrown unchecked, so it leaves onUpgrade, which SQLiteOpenHelper runs
            // inside a transaction.
            getIncidentTypeDao().executeRaw(upgradeDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void addCallOnlyColumns() {
        String upgradeDatabase = "ALTER TABLE incidenttype ADD isCallOnly BOOLEAN DEFAULT 0;";
        String reportUpgradeDatabase = "ALTER TABLE report ADD isCallOnly BOOLEAN DEFAULT 0;";

        try {
            getIncidentTypeDao().executeRaw(upgradeDatabase);
            // Both tables get an isCallOnly column that defaults to false; if the second statement
            // fails, the exception aborts the upgrade just as a failure of the first would.
            getReportDao().executeRaw(reportUpgradeDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }

    }

    private void addCategoryIdColumn() {
        // Existing reports get a NULL categoryId.
        String upgradeDatabase = "ALTER TABLE report ADD categoryId INT DEFAULT NULL;";

        try {
            getReportDao().executeRaw(upgradeDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void addIsPrivateColumn() {
        String upgradeDatabase = "ALTER TABLE incidenttype ADD isPrivate BOOLEAN DEFAULT 0;";

        try {
            getIncidentTypeDao().executeRaw(upgradeDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void addUniqueIdColumn() {
        String upgradeDatabase = "ALTER TABLE incidenttype ADD uniqueId VARCHAR DEFAULT '';";

        try {
            getIncidentTypeDao().executeRaw(upgradeDatabase);

            // Runs only after the column exists, and fills it for existing rows by joining
            // authorityId, a dash and typeId; authorityId 3 with typeId 17 gives "3-17".
            String seedDatabase = "UPDATE incidenttype SET uniqueId = authorityId || '-' || typeId;";
            getIncidentTypeDao().executeRaw(seedDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void createCategoryTables(ConnectionSource connectionSource) {
        String upgradeDatabase = "ALTER TABLE incidenttype ADD iconUrl VARCHAR DEFAULT NULL;";

        try {
            // createTableIfNotExists leaves an existing table alone, but the iconUrl ALTER below
            // fails if the column is already there.
            TableUtils.createTableIfNotExists(connectionSource, IncidentCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, IncidentTypeCategoryJoin.class);

            getIncidentTypeDao().executeRaw(upgradeDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void migrateAdditionalFields(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Skips the ALTER when the column exists, because SQLite rejects adding a duplicate
            // column.
            if(!hasColumn(sqLiteDatabase, "additionalfield", "dataType")){
                String upgradeDatabase = "ALTER TABLE additionalfield ADD dataType VARCHAR DEFAULT 'text';";
                getAdditionalFieldDao().executeRaw(upgradeDatabase);
            }

            TableUtils.createTableIfNotExists(connectionSource, AdditionalFieldMetadata.class);
            // Runs after the metadata table is created, so seedFieldMetadata has a table to write
            // into.
            seedFieldMetadata();
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Repeats the version-6 step with extra guards. A database starting at 6 runs both methods; in
     * this second run the column and table are usually already present, so nothing more is done.
     */
    private void migrateAdditionalFieldsSafely(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            if(!hasColumn(sqLiteDatabase, "additionalfield", "dataType")){
                try {
                    String upgradeDatabase = "ALTER TABLE additionalfield ADD dataType VARCHAR DEFAULT 'text';";
                    getAdditionalFieldDao().executeRaw(upgradeDatabase);
                }
                catch(Throwable e) {
                    Throwable c = rootCause(e);
                    boolean columnExists = c.getMessage() != null && c.getMessage().contains("duplicate column name");
                    if(!columnExists){
                        throw e;
                    } else {
                        Timber.e("columnExists check failed. Tried to add existing column and failed. Ignoring because we just care that it exists.");
                    }
                }
            }

            // Seeding runs only when the table is absent, so rows from an earlier run are not
            // seeded again.
            if(!tableExists(sqLiteDatabase, "additionalfieldmetadata")){
                TableUtils.createTableIfNotExists(connectionSource, AdditionalFieldMetadata.class);
                seedFieldMetadata();
            }



        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void addContactColumns(SQLiteDatabase sqLiteDatabase) {
        // SQLite matches table names without regard to case, so incidentType here is the same
        // table as incidenttype elsewhere.
        String upgradeDatabase = "ALTER TABLE incidentType ADD isCallRecommended BOOLEAN DEFAULT 0;";
        String contactColumnDatabase = "ALTER TABLE incidentType ADD contactNumber TEXT DEFAULT null;";
        String noteColumnDatabase = "ALTER TABLE incidentType ADD note TEXT DEFAULT null;";


        try {
            getIncidentTypeDao().executeRaw(upgradeDatabase);
            getIncidentTypeDao().executeRaw(contactColumnDatabase);
            getIncidentTypeDao().executeRaw(noteColumnDatabase);

        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void addCompulsoryColumns(SQLiteDatabase sqLiteDatabase) {
        String upgradeDatabase = "ALTER TABLE incidentType ADD isNameCompulsory BOOLEAN DEFAULT 0;";
        String emailCompulsoryDatabase = "ALTER TABLE incidentType ADD isEmailCompulsory BOOLEAN DEFAULT 0;";
        String phoneCompulsoryDatabase = "ALTER TABLE incidentType ADD isTelephoneCompulsory BOOLEAN DEFAULT 0;";

        try {
            getIncidentTypeDao().executeRaw(upgradeDatabase);
            getIncidentTypeDao().executeRaw(emailCompulsoryDatabase);
            getIncidentTypeDao().executeRaw(phoneCompulsoryDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }

    private void addReportColumns(SQLiteDatabase sqLiteDatabase) {
        // These columns have no declared type and no default, which SQLite allows; existing rows
        // hold NULL in them.
        String upgradeDatabase = "ALTER TABLE report ADD includeUserDetails";
        String emergencyNoteDatabase = "ALTER TABLE incidentType ADD emergencyNote";
        String emergencyContactDatabase = "ALTER TABLE incidentType ADD emergencyContact";

        try {
            getReportDao().executeRaw(upgradeDatabase);
            getIncidentTypeDao().executeRaw(emergencyNoteDatabase);
            getIncidentTypeDao().executeRaw(emergencyContactDatabase);
        } catch (SQLException e) {
            Timber.e(e);
            throw new RuntimeException(e);
        }
    }
//endregion

    private void createAllTables(ConnectionSource connectionSource) {
        // Uses plain createTable, so a table that already exists throws; the first failure stops
        // the loop, and the remaining classes are not created.
        try {
            for (Class<? extends BaseModel> clazz : modelClasses) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException e) {
            Timber.e(e, "Can't create database");
            throw new RuntimeException(e);
        }
    }

    private void createAdditionalFieldTable(ConnectionSource connectionSource){
        try{
            // Reached only for versions 0–2, where the additionalfield table does not yet exist;
            // createTable throws if it does.
            TableUtils.createTable(connectionSource, AdditionalField.class);
        } catch (SQLException e){
            Timber.e(e, "Could not create Additional Field");
            throw new RuntimeException(e);
        }
    }

    private void createDaos(){
        try{
            for(Class<? extends BaseModel> clazz : modelClasses){
                createDao(clazz);
            }
        } catch (SQLException e){
            Timber.e(e, "Could not create DAO classes");
            throw new RuntimeException(e);
        }
    }

    /**
     * For each stored AdditionalField whose report and that report's incident type are both
     * non-null, writes one metadata row with dataType "text" and the field's name. Fields without
     * a report or type are skipped.
     */
    private void seedFieldMetadata() throws SQLException {
        List<AdditionalField> allFields = getAdditionalFieldDao().queryForAll();

        for(AdditionalField field: allFields){
            Report report = field.getReport();
            if(report == null){
                continue;
            }
            IncidentType type = report.getIncidentType();
            if(type == null){
                continue;
            }

            AdditionalFieldMetadata metadata = new AdditionalFieldMetadata();
            metadata.setIncidentType(type);
            metadata.setDataType("text");
            metadata.setName(field.getName());

            getAdditionalFieldMetadataDao().createOrUpdate(metadata);
        }

    }

    private void registerModels(){
        modelClasses.add(Photo.class);
        modelClasses.add(Report.class);
        modelClasses.add(UserDetail.class);
        modelClasses.add(IncidentType.class);
        modelClasses.add(IncidentCategory.class);
        modelClasses.add(IncidentTypeCategoryJoin.class);
        modelClasses.add(AdditionalField.class);
        modelClasses.add(AdditionalFieldMetadata.class);
    }

    @SuppressWarnings("unchecked")
    public <D extends Dao<? extends BaseModel, Integer>> D lookupDao(Class<? extends BaseModel> clazz){
        Dao dao = daos.get(clazz);

        if(dao == null){
            Timber.e("DAO doesn't exist for this class");
            throw new RuntimeException();
        } else {
            return (D) daos.get(clazz);
        }
    }

    private <T extends BaseModel> void createDao(Class<T> clazz) throws SQLException {
        Dao<T, Integer> dao = getDao(clazz);
        daos.put(clazz, dao);
    }

    private boolean tableExists(SQLiteDatabase sqLiteDatabase, String tableName){
        Cursor cursor;

        // The table name is bound as a parameter; any row in sqlite_master whose tbl_name matches
        // counts as existing.
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        cursor = sqLiteDatabase.rawQuery(query, new String[]{tableName});

        if(cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    private boolean hasColumn(SQLiteDatabase sqLiteDatabase, String tableName, String columnName){
        Cursor cursor = null;

        try{
            // LIMIT 0,1 reads at most one row, and the cursor still reports column names when the
            // table is empty; getColumnIndex returns -1 for a missing column.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName + " LIMIT 0,1", null);
            if(cursor.getColumnIndex(columnName) != -1){
                return true;
            } else {
                // This message is logged every time the column is absent, whichever column was
                // asked for.
                Timber.d("Previous upgrade failed to add dataType field. Trying again");
                return false;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    private Throwable rootCause(Throwable t){
        List<Throwable> causeChain = causeChain(t);
        // The chain is never empty for a non-null throwable, so the last entry is the deepest
        // cause reached.
        return causeChain.get(causeChain.size() - 1);
    }

    private List<Throwable> causeChain(Throwable t){
        List<Throwable> causeChain = new ArrayList<>();
        Throwable cause = t;

        // The contains check stops at a cycle; for A caused by B caused by A, the chain is [A, B]
        // and the root cause is B.
        while (cause != null && !causeChain.contains(cause)) {
            causeChain.add(cause);
            cause = cause.getCause();
        }
        return causeChain;
    }

    public Dao<AdditionalField, Integer> getAdditionalFieldDao() {
        return lookupDao(AdditionalField.class);
    }

    /**
     * Package-private, for use by DatabaseManager.findCategoryById.
     */
    Dao<IncidentCategory, Integer> getIncidentCategoryDao(){
        return lookupDao(IncidentCategory.class);
    }

    public Dao<AdditionalFieldMetadata, Integer> getAdditionalFieldMetadataDao(){
        return lookupDao(AdditionalFieldMetadata.class);
    }

    public Dao<IncidentType, Integer> getIncidentTypeDao(){
        return lookupDao(IncidentType.class);
    }

    public Dao<Report, Integer> getReportDao(){
        return lookupDao(Report.class);
    }

    public Dao<UserDetail, Integer> getUserDetailDao(){
        return lookupDao(UserDetail.class);
    }

}
