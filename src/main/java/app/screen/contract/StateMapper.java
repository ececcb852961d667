package app.screen.contract;

import domain.FilterState;

import naming.DisplayNameFormatter;

import app.account.model.OwnerConfig;

/**
 * Builds a FilterState from an owner's profile.
 */
public abstract class StateMapper {
    public static final FilterState mapState(OwnerConfig owner) {
        return createState(owner);
    }

    private static final FilterState createState(OwnerConfig owner) {
        // Calls getUser four times, so a null user throws NPE. The third FilterState
        // argument is always null.
        return new FilterState(owner.getUser().getId(), DisplayNameFormatter.format(owner.getUser().getFirstName(), owner.getUser().getLastName(), owner.getUser().getFullName()), null);
    }
}
