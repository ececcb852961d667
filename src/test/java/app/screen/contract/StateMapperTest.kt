package app.screen.contract

import app.account.model.OwnerConfig
import domain.FilterState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * An owner becomes a person by their id and the name they show: their full name, or without one
 * their first and last names.
 */
class StateMapperTest {

    private fun owner(firstName: String?, fullName: String?, lastName: String?) = OwnerConfig(
        OwnerConfig.User(
            "u-ada", null, false, "ada@northwind.example", true, false, firstName, fullName, lastName,
            "en", null, true, null, null, null,
        ),
        OwnerConfig.Tenant(
            "org-northwind", null, null, null, false, null, null, "Northwind Traders", "northwind", null, null,
            null, null, null, null, null,
        ),
    )

    @Test
    fun theFullNameShowsElseTheFirstAndLastNames() {
        assertEquals(FilterState("u-ada", "Ada King", null), StateMapper.mapState(owner("Ada", "Ada King", "Lovelace")))
        assertEquals(FilterState("u-ada", "Ada Lovelace", null), StateMapper.mapState(owner("Ada", " ", "Lovelace")))
        assertEquals(FilterState("u-ada", "Ada", null), StateMapper.mapState(owner("Ada", null, null)))
    }
}
