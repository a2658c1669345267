/*
 * Declares lookup of a classifier by name and of declarations filtered by kind and by name, plus a
 * static helper that supplies default filters for the declaration query before delegating to the
 * given scope.
 */
package descriptors;

import java.util.Collection;

public interface ContributedScope {
   declarations.Classifier getContributedClassifier(names.Name name, lookup.LookupLocation location);

   Collection<declarations.Declaration> getContributedDescriptors(MaskConstants kindFilter, functions.OneArgFunction<? super names.Name, Boolean> nameFilter);

   final class DefaultImpls {
      // Fills in the arguments whose bits are set in defaultsMask with their default values.
      public static Collection getContributedDescriptors(ContributedScope scope, MaskConstants kindFilter, functions.OneArgFunction nameFilter, int defaultsMask, Object superMarker) {
         // A non-null superMarker is refused with an exception before any filter is touched.
         if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
         } else {
            // Mask 1 swaps in ALL for the kind filter, mask 2 swaps in the default scope instance
            // for the name filter, mask 3 swaps both, and mask 0 passes the caller's filters
            // unchanged.
            if ((defaultsMask & 1) != 0) {
               kindFilter = MaskConstants.ALL;
            }

            if ((defaultsMask & 2) != 0) {
               nameFilter = Defaults.DefaultScope.getInstance();
            }

            return scope.getContributedDescriptors(kindFilter, nameFilter);
         }
      }
   }
}
