// Base functions shared by all rule scripts; none is needed yet.
