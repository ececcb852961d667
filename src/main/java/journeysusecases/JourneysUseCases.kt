package journeysusecases

import app.account.OwnerUseCase

/** The use cases the journeys run on: the signed-in owner's. */
class JourneysUseCases(val ownerUseCase: OwnerUseCase)
