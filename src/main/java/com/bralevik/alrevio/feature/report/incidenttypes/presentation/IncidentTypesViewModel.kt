/*
 * Loads the incident types for a location together with the authority, splits them into a private
 * section and a public list of category and type items, and exposes the result as LiveData state.
 * load starts one zipped RxJava request. Its success path builds the list and also fills the
 * private and public category maps that showPrivateCategory and showPublicCategory later read.
 * Navigation requests are posted as events carrying the location and selection saved by load, so
 * load must have succeeded before a category is shown.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.Optional
import com.alrevio.lib.domain.repository.AuthorityRepository
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class IncidentTypesViewModel(private val authorityRepository: AuthorityRepository) : ViewModel() {

    /**
     * UI state stays Initial until the first load succeeds, then becomes an IncidentTypeList; a
     * failed load posts nothing, so Initial remains.
     */
    sealed class IncidentTypesState {
        object Initial : IncidentTypesState()

        /**
         * privateIncidentsSection is null when no authority came back or when no private items
         * were built, which includes every load with showPrivate false.
         */
        data class IncidentTypeList(
            val privateIncidentsSection: PrivateIncidentsSection?,
            val publicIncidents: List<PublicIncident>
        ) : IncidentTypesState() {

            data class PrivateIncidentsSection(
                val authorityLogo: String?,
                val authorityName: String?,
                val authorityColor: String?,
                val privateIncidents: List<PublicIncident>
            )

            /**
             * Row model shared by both sections, since private rows use this type too; both
             * subclasses expose sortOrder and name so one comparator can sort either list.
             */
            sealed class PublicIncident {
                abstract val name: String
                abstract val displayName: String
                abstract val sortOrder: Int

                data class CategoryItem(
                    val categoryId: Int,
                    override val name: String,
                    override val displayName: String,
                    override val sortOrder: Int,
                    val iconUrl: String?
                ) : PublicIncident()

                data class TypeItem(
                    val uniqueId: String,
                    override val name: String,
                    override val displayName: String,
                    override val sortOrder: Int,
                    val iconUrl: String?,
                    val isCallRecommend: Boolean,
                    val tooltip: String?
                ) : PublicIncident()
            }
        }
    }

    /**
     * One category with every incident type that lists it; groupByCategory appends to
     * incidentTypes, so a type in two categories sits in both entries.
     */
    data class CategoryAndIncidentTypes(
        val category: IncidentType.Category,
        val incidentTypes: MutableList<IncidentType> = mutableListOf()
    )

    sealed class Navigation {
        data class SelectItem(
            val selectedCategoryId: IncidentType.Category?,
            val selectedIncidentTypeId: String
        ) : Navigation()

        /**
         * incidentTypeIds holds the uniqueId of each type in the category, in the order
         * groupByCategory added them.
         */
        data class ShowCategory(
            val categoryName: String,
            val category: IncidentType.Category,
            val location: Location,
            val incidentTypeIds: List<String>
        ) : Navigation()
    }

    /**
     * These lateinit fields are set only inside load; reading location before load runs, as
     * showCategory does, throws UninitializedPropertyAccessException.
     */
    private lateinit var location: Location
    private lateinit var incidentTypeUniqueIds: ArrayList<String>
    private var selectedCategory: IncidentType.Category? = null
    private var showPrivate = false

    private var disposable: Disposable? = null

    /**
     * Written on the success path of load, just before the same list is posted to state.
     */
    private var incidentTypeList: IncidentTypesState.IncidentTypeList? = null
    /**
     * Both maps are replaced by buildIncidentTypeList, and only when showPrivate is true;
     * otherwise they stay empty, and the category show methods find nothing to look up.
     */
    private var privateCategories: Map<Int, CategoryAndIncidentTypes> = mutableMapOf()
    private var publicCategories: Map<Int, CategoryAndIncidentTypes> = mutableMapOf()

    private val navigationEvent = SingleLiveEvent<Navigation>()
    val navigation: LiveData<Navigation> = navigationEvent

    private val mutableState = MutableLiveData<IncidentTypesState>()
    val state: LiveData<IncidentTypesState> = mutableState

    /**
     * Observers see Initial at once, before any load result arrives.
     */
    init {
        mutableState.value = IncidentTypesState.Initial
    }


    /**
     * The load error handler resets this to false, which lets a later load call retry, with its
     * own arguments this time.
     */
    private var initialised = false

    fun load(
        location: Location,
        incidentTypeUniqueIds: ArrayList<String>,
        selectedCategory: IncidentType.Category?,
        showPrivate: Boolean
    ) {
        // Only the first call takes effect unless its load failed. Later calls keep the first
        // arguments and do not start another load.
        if (!initialised) {
            initialised = true
            this.location = location
            this.incidentTypeUniqueIds = incidentTypeUniqueIds
            this.selectedCategory = selectedCategory
            this.showPrivate = showPrivate

            // zip emits only once both sources succeed; if either fails, the error handler runs
            // and no state is posted.
            disposable = Single.zip(
                authorityRepository.observeFilteredIncidentTypes(location, incidentTypeUniqueIds),
                authorityRepository.observeAuthorities(false),
                BiFunction<List<IncidentType>, Optional<Authority>, IncidentTypesState.IncidentTypeList> { incidentTypes, optionalAuthority ->
                    buildIncidentTypeList(incidentTypes, optionalAuthority.value)
                })
                .doOnSuccess { incidentTypeList = it }
                .subscribe({ mutableState.postValue(it) }, { initialised = false })
        }
    }

    /**
     * Disposing stops a pending load from posting state after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposable?.dispose()
    }

    fun selectIncidentType(uniqueId: String) {
        // selectedCategory is the value given to load, so it is null before load runs or when none
        // was passed.
        navigationEvent.postValue(Navigation.SelectItem(selectedCategory, uniqueId))
    }

    fun showPrivateCategory(categoryId: Int) {
        // categoryId must match a category built by the last successful load with showPrivate
        // true; any other id makes !! throw NullPointerException.
        val categoryIncidentTypes = privateCategories[categoryId]!!
        showCategory(categoryIncidentTypes)
    }

    fun showPublicCategory(categoryId: Int) {
        val categoryIncidentTypes = publicCategories[categoryId]!!
        showCategory(categoryIncidentTypes)
    }


    // Groups incident types by category; types without any category are returned separately.
    private fun groupByCategory(incidentTypes: List<IncidentType>): Pair<Map<Int, CategoryAndIncidentTypes>, List<IncidentType>> {
        val categories = mutableMapOf<Int, CategoryAndIncidentTypes>()
        val uncategorised = mutableListOf<IncidentType>()
        // A type is added under every category it lists, and a type with none goes only to
        // uncategorised. For example, types T1{A}, T2{A,B} and T3{} give A=[T1,T2], B=[T2] and
        // uncategorised=[T3].
        incidentTypes.forEach { incidentType ->
            incidentType.categories.forEach { category ->
                val categoryId = category.categoryId
                val categoryIncidents =
                    categories.getOrPut(categoryId, { CategoryAndIncidentTypes(category) })
                // When a Category object for the id has a displayName that differs from its name,
                // that displayName is copied onto the stored object. This mutates the shared
                // Category instance, and the last such copy wins.
                if (category.displayName != category.name) {
                    categoryIncidents.category.displayName = category.displayName
                }
                categoryIncidents.incidentTypes.add(incidentType)
            }

            if (incidentType.categories.isEmpty()) {
                uncategorised.add(incidentType)
            }
        }
        return Pair(categories, uncategorised)
    }


    private fun buildIncidentTypeList(
        incidentTypes: List<IncidentType>,
        authority: Authority?
    ): IncidentTypesState.IncidentTypeList {
        val privateIncidents = mutableListOf<IncidentTypesState.IncidentTypeList.PublicIncident>()
        val publicIncidents = mutableListOf<IncidentTypesState.IncidentTypeList.PublicIncident>()

        // Only with showPrivate are types split and grouped into categories; otherwise every type
        // becomes a flat TypeItem and categories are ignored.
        if (showPrivate) {
            // partition puts types with isPrivate true in the first list (theirs) and the rest in
            // the second (ours).
            val (theirs, ours) = incidentTypes.partition { it.isPrivate }

            val (privateCategoriesAndTheirIncidentTypes, uncategorisedPrivateIncidentTypes) = groupByCategory(
                theirs
            )
            privateCategories = privateCategoriesAndTheirIncidentTypes

            // Each private category becomes one CategoryItem; its types are not listed here and
            // are reached through showPrivateCategory.
            privateCategoriesAndTheirIncidentTypes.forEach { (_, v) ->
                val category = v.category
                privateIncidents.add(
                    IncidentTypesState.IncidentTypeList.PublicIncident.CategoryItem(
                        categoryId = category.categoryId,
                        name = category.name,
                        displayName = category.displayName,
                        sortOrder = category.sortOrder,
                        iconUrl = category.iconUrl
                    )
                )
            }
            // Private types with no category appear directly as TypeItems beside the category
            // rows.
            uncategorisedPrivateIncidentTypes.forEach {
                privateIncidents.add(
                    IncidentTypesState.IncidentTypeList.PublicIncident.TypeItem(
                        uniqueId = it.uniqueId,
                        name = it.name,
                        displayName = it.displayName,
                        sortOrder = it.sortOrder,
                        iconUrl = it.iconUrl,
                        isCallRecommend = it.isCallRecommended,
                        tooltip = it.tooltip
                    )
                )
            }

            val (publicCategoriesAndTheirIncidentTypes, uncategorisedOurIncidentTypes) = groupByCategory(
                ours
            )
            publicCategories = publicCategoriesAndTheirIncidentTypes

            publicCategoriesAndTheirIncidentTypes.forEach { (_, v) ->
                val category = v.category
                publicIncidents.add(
                    IncidentTypesState.IncidentTypeList.PublicIncident.CategoryItem(
                        categoryId = category.categoryId,
                        name = category.name,
                        displayName = category.displayName,
                        sortOrder = category.sortOrder,
                        iconUrl = category.iconUrl
                    )
                )

            }
            uncategorisedOurIncidentTypes.forEach {
                publicIncidents.add(
                    IncidentTypesState.IncidentTypeList.PublicIncident.TypeItem(
                        uniqueId = it.uniqueId,
                        name = it.name,
                        displayName = it.displayName,
                        sortOrder = it.sortOrder,
                        iconUrl = it.iconUrl,
                        isCallRecommend = it.isCallRecommended,
                        tooltip = it.tooltip
                    )
                )
            }
        } else {
            // In this branch a type that has categories is still listed once, as its own TypeItem.
            incidentTypes.forEach {
                publicIncidents.add(
                    IncidentTypesState.IncidentTypeList.PublicIncident.TypeItem(
                        uniqueId = it.uniqueId,
                        name = it.name,
                        displayName = it.displayName,
                        sortOrder = it.sortOrder,
                        iconUrl = it.iconUrl,
                        isCallRecommend = it.isCallRecommended,
                        tooltip = it.tooltip
                    )
                )
            }
        }
        // Items are sorted by sortOrder, then by lowercased name, so (2,"b"), (1,"Z"), (1,"a")
        // becomes (1,"a"), (1,"Z"), (2,"b"). The sort is stable, so items equal on both keys keep
        // their build order, with category rows before uncategorised types.
        privateIncidents.sortWith(compareBy({ it.sortOrder }, { it.name.lowercase() }))
        publicIncidents.sortWith(compareBy({ it.sortOrder }, { it.name.lowercase() }))

        // An empty private list gives no section even when an authority exists, and private items
        // are dropped when the authority is null.
        val privateIncidentsSection =
            if (authority == null || privateIncidents.isEmpty()) null else {
                IncidentTypesState.IncidentTypeList.PrivateIncidentsSection(
                    authorityLogo = authority.logo,
                    authorityName = authority.fullName,
                    authorityColor = authority.primaryColour,
                    privateIncidents = privateIncidents
                )
            }
        return IncidentTypesState.IncidentTypeList(privateIncidentsSection, publicIncidents)
    }

    private fun showCategory(categoryAndTypes: CategoryAndIncidentTypes) {
        // The IDs keep the order in which groupByCategory appended the types.
        val incidentTypesIds = categoryAndTypes.incidentTypes.map(IncidentType::uniqueId)
        navigationEvent.postValue(
            Navigation.ShowCategory(
                categoryName = categoryAndTypes.category.displayName,
                category = categoryAndTypes.category,
                location = location,
                incidentTypeIds = incidentTypesIds
            )
        )
    }
}
